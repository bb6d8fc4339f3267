package com.garterel.promo.diskon.network.response_expression;

import com.garterel.promo.diskon.network.request_data.UserInterestRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Interest data
 */
public class InterestExpression {

    @SerializedName("interests")
    private List<OptionalInterestExpression> interests;

    /**
     * Reuses the request class UserInterestRequest for data read back, so changing that class
     * changes both what is sent and what is read here.
     */
    @SerializedName("user_interests")
    private List<UserInterestRequest> userInterests;

    public List<UserInterestRequest> getUserInterests() {
        return userInterests;
    }

    public void setUserInterests(List<UserInterestRequest> userInterests) {
        this.userInterests = userInterests;
    }

    public List<OptionalInterestExpression> getInterests() {
        return interests;
    }

    public void setInterests(List<OptionalInterestExpression> interests) {
        this.interests = interests;
    }
}
