/*
 * Immutable body naming one user and one deal; Gson writes user_id as a string and deal_id as a
 * number.
 */
package com.garterel.promo.diskon.network.request_data;

import com.google.gson.annotations.SerializedName;

/**
 * A user and one deal, for flash reminders.
 */
public class UserDealRequest {

    @SerializedName("user_id")
    public final String userId;
    @SerializedName("deal_id")
    public final int dealId;

    public UserDealRequest(String userId, int dealId) {
        this.userId = userId;
        this.dealId = dealId;
    }
}
