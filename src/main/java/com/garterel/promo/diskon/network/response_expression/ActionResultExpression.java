/*
 * Gson fills the private fields by reflection from the capitalized keys "ActionId" and "Coin"; a
 * missing key leaves the field at 0.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the action list; the same list ShareResultExpression reads, with int fields.
 */
public class ActionResultExpression {
    @SerializedName("ActionId")
    private int actionId;

    @SerializedName("Coin")
    private int coin;

    public int getActionId() {
        return actionId;
    }

    public int getCoin() {
        return coin;
    }
}
