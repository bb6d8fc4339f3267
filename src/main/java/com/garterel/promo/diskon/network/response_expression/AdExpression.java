/*
 * Ad item read from a deal summary's ad key, with an image_url, a trackinglink, a title and a
 * price_title, all kept as strings.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * Ad expression
 */
public class AdExpression {

    @SerializedName("image_url")
    private String imageUrl;
    /**
     * The wire key has no underscore, matching the trackinglink key that DealExpression reads.
     */
    @SerializedName("trackinglink")
    private String trackingLink;
    @SerializedName("title")
    private String title;
    /**
     * Kept as a string, unlike DealExpression's float prices, so no numeric parsing happens on it.
     */
    @SerializedName("price_title")
    private String priceTitle;

    /**
     * Gson can use this when reading the ad key; all four fields start null.
     */
    public AdExpression() {
    }

    public AdExpression(String imageUrl, String trackingLink, String title, String priceTitle) {
        this.imageUrl = imageUrl;
        this.trackingLink = trackingLink;
        this.title = title;
        this.priceTitle = priceTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    public void setTrackingLink(String trackingLink) {
        this.trackingLink = trackingLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPriceTitle() {
        return priceTitle;
    }

    public void setPriceTitle(String priceTitle) {
        this.priceTitle = priceTitle;
    }
}
