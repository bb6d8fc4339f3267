/*
 * Holds a news item's id, numeric type, likes_count, url and title.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class SearchResultNewsItemExpression {
    public long news_id;
    public int type;
    public int likes_count;
    public String url;
    public String title;
}
