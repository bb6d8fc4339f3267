/*
 * Holds the flash sale fields exactly as the server sends them: the price and all three times stay
 * strings, and nothing here parses or compares them.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * Flash sale part of a deal. Times are UTC strings (yyyy-MM-dd'T'HH:mm:ss.SSS'Z'); now is the server time.
 */
public class FlashDealExpression {
    /**
     * Kept as text; converting it to a number is left to whoever reads this object.
     */
    @SerializedName("current_price")
    private String currentPrice;

    @SerializedName("starttime")
    private String starttime;

    @SerializedName("endtime")
    private String endtime;

    @SerializedName("now")
    private String now;

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getNow() {
        return now;
    }
}
