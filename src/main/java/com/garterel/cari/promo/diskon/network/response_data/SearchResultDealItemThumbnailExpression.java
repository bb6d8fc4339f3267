/*
 * Holds the image value of one thumbnail.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class SearchResultDealItemThumbnailExpression {
    public String image;
}
