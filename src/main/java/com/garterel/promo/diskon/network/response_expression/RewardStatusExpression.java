/*
 * Mutable JSON model for the status of one reward, read from capitalised keys such as "RewardId"
 * and "Remain"; UserStatusExpression holds a list of these under "RewardStatus".
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

public class RewardStatusExpression {
    @SerializedName("RewardId")
    private int rewardId;

    @SerializedName("Remain")
    private int remain;

    @SerializedName("NextTime")
    private long nextTime;

    @SerializedName("Total")
    private int total;


    public int getRewardId() {
        return this.rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public int getRemain() {
        return this.remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public long getNextTime() {
        return this.nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }



}
