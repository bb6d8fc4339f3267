/*
 * Same shape as DealImageExpression: image comes from the "image" key and is null when absent.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * The thumbnail of a deal.
 */
public class DealThumbExpression {
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
