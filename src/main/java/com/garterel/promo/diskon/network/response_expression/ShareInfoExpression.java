/*
 * Gson reads share_url into shareUrl; getShareUrl returns null when the response lacks it.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * The invite link for the user's invite code.
 */
public class ShareInfoExpression {
    @SerializedName("share_url")
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
