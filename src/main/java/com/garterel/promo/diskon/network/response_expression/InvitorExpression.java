/*
 * Gson reads the inviter's id from the capitalized "UserId" key; it is null when absent.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * The user who invited this one.
 */
public class InvitorExpression {
    @SerializedName("UserId")
    private String userId;

    public String getUserId() {
        return userId;
    }
}
