/*
 * Adds a "type" key to the feed request body; Gson also writes inherited fields, so the JSON holds
 * the FeedRequest keys plus "type".
 */
package com.garterel.promo.diskon.network.request_data;

import com.google.gson.annotations.SerializedName;

/**
 * Favorite feed request data: a feed request with the kind of favorites, "deal" or "video".
 */
public class FavFeedRequest extends FeedRequest {

    @SerializedName("type")
    private String type;

    public FavFeedRequest(String userId, int pageId, int count, String type, String channel) {
        super(userId, pageId, count, channel);
        this.type = type;
    }
}
