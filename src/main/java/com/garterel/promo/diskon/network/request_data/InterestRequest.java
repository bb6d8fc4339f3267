/*
 * Request body pairing a user with the interest ids they picked, serialized as user_id and
 * selected_interest_ids.
 */
package com.garterel.promo.diskon.network.request_data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InterestRequest {

    @SerializedName("user_id")                           public final String userId;
    @SerializedName("selected_interest_ids")
    public final List<Integer> mSelectedInterests;

    /**
     * Stores the caller's list reference, so later changes to that list show up in this request.
     */
    public InterestRequest(String userId, List<Integer> selectedInterests) {
        this.userId = userId;
        mSelectedInterests = selectedInterests;
    }
}
