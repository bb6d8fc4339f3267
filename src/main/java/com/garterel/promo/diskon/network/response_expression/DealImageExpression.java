/*
 * Gson sets image from the "image" key; it stays null when the key is absent.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a deal.
 */
public class DealImageExpression {
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
