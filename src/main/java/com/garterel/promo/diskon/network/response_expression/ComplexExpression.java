/*
 * One entry of a mixed feed: its type string names either a news item or a deal, and
 * ComplexType.generate turns that string into the matching enum constant. The class carries both
 * the deal-side keys (deal, the dealarticle image keys, ecommerce) and the news-side keys (news,
 * news_images, news_tags, news_thumb_image), so whichever group the JSON lacks is left null. The
 * status flags and thumbnail size sit beside both groups, and getRatio is the only method that
 * computes anything, turning thumb_image_width and thumb_image_height into a width-to-height
 * ratio.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>Complex expression</p>
 */
public class ComplexExpression {
    /**
     * Matched exactly and case-sensitively against the ComplexType names news and deal.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("deal")
    private DealExpression deal;
    @SerializedName("dealarticleimages")
    private List<DealImageExpression> dealarticleimages;
    /**
     * Read into DealImageExpression here, while DealSummaryExpression reads the same key into
     * DealThumbExpression.
     */
    @SerializedName("dealarticleimage_thumb")
    private DealImageExpression dealarticleimageThumb;
    @SerializedName("ecommerce")
    private EcommerceExpression ecommerce;

    /**
     * Both skip flags default to false when their keys are missing from the JSON.
     */
    @SerializedName("skip")
    private boolean skip;
    @SerializedName("skip_out")
    private boolean skipOut;

    /**
     * The wire key keeps the server's spelling. DealSummaryExpression reads the same key into
     * remind.
     */
    @SerializedName("falshremind_status")
    private boolean flashRemindStatus;
    @SerializedName("favorite_status")
    private boolean favoriteStatus;
    @SerializedName("like_status")
    private boolean likeStatus;

    @SerializedName("news")
    private News news;
    @SerializedName("news_images")
    private List<NewsImage> newsImages;
    @SerializedName("news_tags")
    private List<NewsTag> newsTags;
    @SerializedName("news_thumb_image")
    private String newsThumbImage;

    private double ratio;

    /**
     * Kept as a double so getRatio divides without integer truncation; a missing key leaves it 0.
     */
    @SerializedName("thumb_image_width")
    private double thumbImageWidth;
    @SerializedName("thumb_image_height")
    private double thumbImageHeight;

    public double getThumbImageWidth() {
        return thumbImageWidth;
    }

    public void setThumbImageWidth(double thumbImageWidth) {
        this.thumbImageWidth = thumbImageWidth;
    }

    public double getThumbImageHeight() {
        return thumbImageHeight;
    }

    public void setThumbImageHeight(double thumbImageHeight) {
        this.thumbImageHeight = thumbImageHeight;
    }

    public DealExpression getDeal() {
        return deal;
    }

    public void setDeal(DealExpression deal) {
        this.deal = deal;
    }

    public List<DealImageExpression> getDealarticleimages() {
        return dealarticleimages;
    }

    public void setDealarticleimages(List<DealImageExpression> dealarticleimages) {
        this.dealarticleimages = dealarticleimages;
    }

    public DealImageExpression getDealarticleimageThumb() {
        return dealarticleimageThumb;
    }

    public void setDealarticleimageThumb(DealImageExpression dealarticleimageThumb) {
        this.dealarticleimageThumb = dealarticleimageThumb;
    }

    public EcommerceExpression getEcommerce() {
        return ecommerce;
    }

    public void setEcommerce(EcommerceExpression ecommerce) {
        this.ecommerce = ecommerce;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public boolean isSkipOut() {
        return skipOut;
    }

    public void setSkipOut(boolean skipOut) {
        this.skipOut = skipOut;
    }

    public boolean isFlashRemindStatus() {
        return flashRemindStatus;
    }

    public void setFlashRemindStatus(boolean flashRemindStatus) {
        this.flashRemindStatus = flashRemindStatus;
    }

    /**
     * Returns width divided by height, so 640 by 480 gives about 1.333; if either dimension is 0,
     * as when the keys are absent, it returns 1 instead of dividing.
     */
    public double getRatio() {
        if (thumbImageWidth == 0 || thumbImageHeight == 0) {
            return 1;
        }
        return thumbImageWidth / thumbImageHeight;
    }

    public boolean isFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(boolean favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public List<NewsImage> getNewsImages() {
        return newsImages;
    }

    public void setNewsImages(List<NewsImage> newsImages) {
        this.newsImages = newsImages;
    }

    public List<NewsTag> getNewsTags() {
        return newsTags;
    }

    public void setNewsTags(List<NewsTag> newsTags) {
        this.newsTags = newsTags;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getNewsThumbImage() {
        return newsThumbImage;
    }

    public void setNewsThumbImage(String newsThumbImage) {
        this.newsThumbImage = newsThumbImage;
    }

    /**
     * Each constant's name string equals the constant's own name, and generate matches on that
     * string.
     */
    public enum ComplexType {
        news("news"),
        deal("deal");

        private String name;

        public String getName() {
            return name;
        }

        ComplexType(String name) {
            this.name = name;
        }

        /**
         * Scans the constants in declaration order and returns the first whose name equals value:
         * generate("deal") gives deal, while "Deal", an unknown type or null all return null, so
         * callers must handle a null result.
         */
        public static ComplexType generate(String value) {
            for (ComplexType type : ComplexType.values()) {
                if (type.getName().equals(value))
                    return type;
            }

            return null;
        }
    }
}
