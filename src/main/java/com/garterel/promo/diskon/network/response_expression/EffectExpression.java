/*
 * Gson maps the capitalized keys Coin, Money and Error onto int fields; when a key is absent the
 * getter returns 0, which for Error reads the same as success.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * What the last login or reward claim changed. Error is 0 on success.
 */
public class EffectExpression {
    @SerializedName("Coin")
    private int coin;

    @SerializedName("Money")
    private int money;

    @SerializedName("Error")
    private int error;

    public int getCoin() {
        return coin;
    }

    public int getMoney() {
        return money;
    }

    public int getError() {
        return error;
    }
}
