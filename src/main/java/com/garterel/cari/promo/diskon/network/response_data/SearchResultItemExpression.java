/*
 * One search result entry: a type string beside optional nested parts (deal, news, flash times,
 * e-commerce source, thumbnail, share), plus status flags and thumbnail size.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class SearchResultItemExpression {
    public String type;
    /**
     * The primitive flags and sizes default to false or 0 when never assigned, while the nested
     * object fields default to null.
     */
    public boolean skip_out;
    public boolean like_status;
    public boolean flash_remind_status;
    public String news_thumb_image;
    public SearchResultDealItemFlashExpression flash;
    public SearchResultDealItemEcommerceExpression ecommerce;
    public SearchResultNewsItemExpression news;
    public SearchResultDealItemThumbnailExpression dealarticleimage_thumb;
    public int thumb_image_width;
    public int thumb_image_height;
    public SearchResultDealItemExpression deal;
    public SearchResultDealItemShareExpression share;
}
