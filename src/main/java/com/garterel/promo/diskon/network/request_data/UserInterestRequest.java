/*
 * One user-to-interest pair carried under the user_id and interest_id keys; InterestExpression
 * reads a list of these from the user_interests key of a response.
 */
package com.garterel.promo.diskon.network.request_data;

import com.google.gson.annotations.SerializedName;

/**
 * userinterests
 */
public class UserInterestRequest {

    @SerializedName("user_id")
    private String userID;

    @SerializedName("interest_id")
    private int interestID;

    public UserInterestRequest(String userID, int interestID) {
        this.userID = userID;
        this.interestID = interestID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Hands back the stored int as a long, while setInterestID still takes only an int.
     */
    public long getInterestID() {
        return interestID;
    }

    public void setInterestID(int interestID) {
        this.interestID = interestID;
    }
}
