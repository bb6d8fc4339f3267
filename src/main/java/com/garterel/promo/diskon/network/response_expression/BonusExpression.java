/*
 * Read-only reward entry that Gson fills from lower-case keys; it has no setters or constructor
 * arguments, so any absent key reads back as 0.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * One reward of the bonus table: the money and coins it gives and how many times it can be claimed.
 */
public class BonusExpression {
    @SerializedName("money")
    private int money;

    @SerializedName("coin")
    private int coin;

    @SerializedName("count")
    private int count;

    public int getMoney() {
        return money;
    }

    public int getCoin() {
        return coin;
    }

    public int getCount() {
        return count;
    }
}
