/*
 * Immutable body for a like call, serialized by Gson under snake_case keys; the int fields are
 * always written, 0 included, since primitives are never null.
 */
package com.garterel.promo.diskon.network.request_data;

import com.google.gson.annotations.SerializedName;

/**
 * Like request data: the news item and its type.
 */
public class LikeRequest {

    @SerializedName("user_id")
    public final String userId;
    @SerializedName("news_id")
    public final int newsId;
    @SerializedName("type")
    public final int type;

    public LikeRequest(String userId, int newsId, int type) {
        this.userId = userId;
        this.newsId = newsId;
        this.type = type;
    }
}
