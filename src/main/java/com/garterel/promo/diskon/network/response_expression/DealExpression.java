/*
 * Deal details read by Gson from the deal key of ComplexExpression and DealSummaryExpression.
 * Fields that carry @SerializedName use the given snake_case or joined keys, while id, comments,
 * stars, type, stock and off have no annotation and are read under their own field names with
 * Gson's default naming. Every field has a plain getter and setter and nothing is computed, so
 * values are exactly as the JSON gave them, or 0, false or null when a key is missing.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * Deal expression
 */
public class DealExpression {

    @SerializedName("title")
    private String title;
    /**
     * weblink, trackinglink and deeplink are joined words with no underscore, unlike the other
     * multi-word keys here, and the JSON must use that spelling to match.
     */
    @SerializedName("weblink")
    private String webLink;
    @SerializedName("trackinglink")
    private String trackingLink;

    /**
     * id and deal_id are read from two separate keys; nothing here ties one to the other.
     */
    private int id;
    private int comments;
    /**
     * Prices are float, which holds whole numbers exactly only up to 16,777,216; a price of
     * 123,456,789 comes back as 123,456,792.
     */
    @SerializedName("current_price")
    private float currentPrice;
    private float stars;
    @SerializedName("price_min")
    private float priceMin;
    @SerializedName("price_max")
    private float priceMax;
    @SerializedName("rating_user_count")
    private int ratingUserCount;
    /**
     * An int rather than a boolean, so the JSON must send a number here; Gson cannot read true or
     * false into this field.
     */
    @SerializedName("valid")
    private int valid;
    @SerializedName("sales_percentage")
    private float salesPercentage;
    @SerializedName("sales")
    private int sales;
    private String type;
    @SerializedName("deeplink")
    private String deepLink;
    private int stock;
    /**
     * No method here derives it from the price fields; it holds whatever the off key sent.
     */
    private float off;
    @SerializedName("view_count")
    private int viewCount;
    @SerializedName("original_price")
    private float originalPrice;

    @SerializedName("deal_id")
    private int dealId;

    @SerializedName("interest_count")
    private int interestCount;

    /**
     * read status
     */
    @SerializedName("read")
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public float getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(float priceMin) {
        this.priceMin = priceMin;
    }

    public int getRatingUserCount() {
        return ratingUserCount;
    }

    public void setRatingUserCount(int ratingUserCount) {
        this.ratingUserCount = ratingUserCount;
    }

    public float getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(float priceMax) {
        this.priceMax = priceMax;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public float getSalesPercentage() {
        return salesPercentage;
    }

    public void setSalesPercentage(float salesPercentage) {
        this.salesPercentage = salesPercentage;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    public void setTrackingLink(String trackingLink) {
        this.trackingLink = trackingLink;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public float getOff() {
        return off;
    }

    public void setOff(float off) {
        this.off = off;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }

    public int getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(int interestCount) {
        this.interestCount = interestCount;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes only this object; nothing here sends the new read state back to the server.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
