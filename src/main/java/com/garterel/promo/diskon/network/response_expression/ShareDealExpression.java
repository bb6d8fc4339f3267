/*
 * Mutable JSON model of one deal with its prices, stock, sales, timing and share count, filled by
 * Gson and read through getters. Prices and times come in mixed forms: the current price and start
 * and end times stay Strings, the original price is a long and the discount a double. Callers that
 * compare the two prices must convert the String side first.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

public class ShareDealExpression {
    @SerializedName("current_price")
    private String currentPrice;

    private long stock;

    private long id;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("share_count")
    private long shareCount;

    @SerializedName("original_price")
    private long originalPrice;

    private long sales;

    /**
     * Separate from id: dealID comes from the "deal_id" key and id from "id", and nothing here
     * links the two.
     */
    @SerializedName("deal_id")
    private long dealID;


    @SerializedName("start_time")
    private String startTime;


    @SerializedName("off")
    private double off;



    /**
     * 折扣
     *
     */
    public double getOff() {
        return this.off;
    }

    /**
     * 折扣
     *
     */
    public void setOff(double off) {
        this.off = off;
    }

    /**
     * 当前售价
     *
     */
    public String getCurrentPrice() {
        return this.currentPrice;
    }

    /**
     * 当前售价
     *
     */
    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * 库存
     *
     */
    public long getStock() {
        return this.stock;
    }

    /**
     * 库存
     *
     */
    public void setStock(long stock) {
        this.stock = stock;
    }

    public long getID() {
        return this.id;
    }

    public void setID(long id) {
        this.id = id;
    }

    /**
     * 截至时间
     *
     */
    public String getEndTime() {
        return this.endTime;
    }

    /**
     * 截至时间
     *
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getShareCount() {
        return this.shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * 原价
     *
     */
    public long getOriginalPrice() {
        return this.originalPrice;
    }

    /**
     * 原价
     *
     */
    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * 销量
     *
     */
    public long getSales() {
        return this.sales;
    }

    /**
     * 销量
     *
     */
    public void setSales(long sales) {
        this.sales = sales;
    }

    public long getDealID() {
        return this.dealID;
    }

    public void setDealID(long dealID) {
        this.dealID = dealID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
