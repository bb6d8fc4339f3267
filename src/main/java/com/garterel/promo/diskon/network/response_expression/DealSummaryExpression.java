/*
 * One item of the deal feed in FeedResponse's data list, grouping a DealExpression with its
 * images, thumbnail, ecommerce data, status flags, flash and share data and an ad. deal, flash and
 * share carry no @SerializedName, so Gson reads them under those field names.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>Deal Summary expression</p>
 */
public class DealSummaryExpression {
    private DealExpression deal;
    @SerializedName("dealarticleimages")
    private List<DealImageExpression> images;
    /**
     * ComplexExpression reads this same key into DealImageExpression, so the JSON under it has to
     * fit both DealThumbExpression and that type.
     */
    @SerializedName("dealarticleimage_thumb")
    private DealThumbExpression thumb;
    /**
     * Missing from the JSON means false.
     */
    @SerializedName("skip")
    private boolean skip;
    @SerializedName("ecommerce")
    private EcommerceExpression ecommerce;
    /**
     * Same key as ComplexExpression's flashRemindStatus, under a different name. favorite likewise
     * matches favoriteStatus.
     */
    @SerializedName("falshremind_status")
    private boolean remind;
    @SerializedName("favorite_status")
    private boolean favorite;
    private FlashDealExpression flash;

    private ShareDealExpression share;

    /**
     * Read from the ad key as an AdExpression; stays null when a reply has no ad key.
     */
    @SerializedName("ad")
    private AdExpression ad;

    public DealExpression getDeal() {
        return deal;
    }

    public AdExpression getAd() {
        return ad;
    }

    public void setAd(AdExpression ad) {
        this.ad = ad;
    }

    public void setDeal(DealExpression deal) {
        this.deal = deal;
    }

    public List<DealImageExpression> getImages() {
        return images;
    }

    public void setImages(List<DealImageExpression> images) {
        this.images = images;
    }

    public DealThumbExpression getThumb() {
        return thumb;
    }

    public void setThumb(DealThumbExpression thumb) {
        this.thumb = thumb;
    }

    public EcommerceExpression getEcommerce() {
        return ecommerce;
    }

    public void setEcommerce(EcommerceExpression ecommerce) {
        this.ecommerce = ecommerce;
    }

    public boolean isRemind() {
        return remind;
    }

    /**
     * Updates only this in-memory copy of the flag read from falshremind_status.
     */
    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public FlashDealExpression getFlash() {
        return flash;
    }

    public void setFlash(FlashDealExpression flash) {
        this.flash = flash;
    }

    public ShareDealExpression getShare() {
        return share;
    }

    public void setShare(ShareDealExpression share) {
        this.share = share;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
