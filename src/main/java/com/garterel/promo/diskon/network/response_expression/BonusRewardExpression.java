/*
 * Holds the rewards map read from a bonus reply's data.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * User Bonus Reward data
 */
public class BonusRewardExpression {

    /**
     * JSON object keys are always strings, so Gson parses each one into an Integer; a key that is
     * not a number makes parsing fail.
     */
    @SerializedName("rewards")
    private Map<Integer, BonusExpression> rewards;

    public Map<Integer, BonusExpression> getRewards() {
        return rewards;
    }

    public void setRewards(Map<Integer, BonusExpression> rewards) {
        this.rewards = rewards;
    }
}
