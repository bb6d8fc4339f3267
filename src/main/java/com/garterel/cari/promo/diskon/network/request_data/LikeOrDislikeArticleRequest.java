/*
 * Holds a like-or-dislike request: the article's news_id and a numeric type.
 */
package com.garterel.cari.promo.diskon.network.request_data;

public final class LikeOrDislikeArticleRequest {
    public Long news_id;
    public Integer type;
}
