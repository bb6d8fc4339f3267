/*
 * Immutable result of a share action, holding user, action, money, coin and date values from
 * capitalised JSON keys, all as Strings.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

public class ShareResultExpression {
    @SerializedName("Date")
    public final String date;

    @SerializedName("Money")
    public final String money;

    @SerializedName("ActionId")
    public final String actionId;

    @SerializedName("UserId")
    public final String userId;

    @SerializedName("Coin")
    public final String coin;

    /**
     * The parameter order differs from the field order, with userId first and date last, so
     * positional callers must follow this signature.
     */
    public ShareResultExpression(String userId, String actionId, String money, String coin, String date) {
        this.userId = userId;
        this.actionId = actionId;
        this.money = money;
        this.coin = coin;
        this.date = date;
    }
}
