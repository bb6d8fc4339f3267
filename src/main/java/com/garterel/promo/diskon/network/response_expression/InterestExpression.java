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
     * Read back into UserInterestRequest, a class that is never sent despite its name, so its
     * keys are the ones read here.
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
