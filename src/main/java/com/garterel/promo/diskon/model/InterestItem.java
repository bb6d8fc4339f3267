/*
 * Reduces one interest record to the three values the picker shows: the numeric id, the image URL
 * and the name taken from idName.
 */
package com.garterel.promo.diskon.model;

/**
 * One interest the user can pick. Built from the string fields of InterestSelectExpression; the
 * id is parsed to int, so a non-numeric id throws NumberFormatException.
 */
public class InterestItem {
    public final int id;
    public final String imageUrl;
    public final String name;

    public InterestItem(String gender, String image, String idName, String enName, String order,
                        String status, String createdTime, String id) {
        // A null id also throws NumberFormatException, as does a number outside the int range.
        this.id = Integer.parseInt(id);
        this.imageUrl = image;
        this.name = idName;
    }
}
