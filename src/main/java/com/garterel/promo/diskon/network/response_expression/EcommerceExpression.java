/*
 * Gson-filled shop reference; a missing "id" reads as 0 and a missing "logo" as null, so callers
 * need to handle both.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * The shop a deal comes from.
 */
public class EcommerceExpression {
    @SerializedName("id")
    private int id;

    @SerializedName("logo")
    private String logo;

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }
}
