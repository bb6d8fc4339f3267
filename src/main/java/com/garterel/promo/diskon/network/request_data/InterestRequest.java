package com.garterel.promo.diskon.network.request_data;

import com.google.gson.a.c;

import java.util.List;

/**
 * Both fields are final and set only in the constructor.
 */
public class InterestRequest {

    @c(a = "user_id")                           public final String userId;
    @c(a = "selected_interest_ids")
    public final List<Integer> mSelectedInterests;

    public InterestRequest(String userId, List<Integer> selectedInterests) {
        this.userId = userId;
        // Keeps the caller's list itself, so later changes to that list show here.
        mSelectedInterests = selectedInterests;
    }
}
