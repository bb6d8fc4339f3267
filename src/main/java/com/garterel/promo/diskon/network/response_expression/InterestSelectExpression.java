/*
 * Immutable holder for one interest entry parsed from a JSON response; each @SerializedName gives
 * the key, and every value, including order and created_time, is kept as a String without
 * conversion.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

public class InterestSelectExpression {
    @SerializedName("gender")
    public final String gender;

    @SerializedName("image")
    public final String image;

    @SerializedName("id_name")
    public final String idName;

    @SerializedName("en_name")
    public final String enName;

    @SerializedName("order")
    public final String order;

    @SerializedName("status")
    public final String status;

    @SerializedName("created_time")
    public final String createdTime;

    @SerializedName("id")
    public final String id;

    /**
     * Gson can build this class without calling this constructor, so keys missing from the JSON
     * leave the matching final fields null; the created_time argument fills createdTime.
     */
    public InterestSelectExpression(String gender, String image, String idName, String enName, String order, String status, String created_time, String id) {
        this.gender = gender;
        this.image = image;
        this.idName = idName;
        this.enName = enName;
        this.order = order;
        this.status = status;
        this.createdTime = created_time;
        this.id = id;
    }
}
