/*
 * Request body for one page of a feed, which Gson writes as JSON under the snake_case keys on its
 * fields; only channel has a setter after construction.
 */
package com.garterel.promo.diskon.network.request_data;

import com.google.gson.annotations.SerializedName;

/**
 * Feed request data
 */
public class FeedRequest {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("page_id")
    private int pageId;
    @SerializedName("count")
    private int count;

    @SerializedName("channel")
    private String channel;

    public FeedRequest() {
    }

    /**
     * Fills channel with an empty string so the channel key is still written, since Gson omits
     * null fields by default; the no-argument constructor leaves it null, and then the key is
     * dropped.
     */
    public FeedRequest(String userId, int pageId, int count) {
        this(userId, pageId, count, "");
    }

    public FeedRequest(String userId, int pageId, int count, String channel) {
        this.userId = userId;
        this.pageId = pageId;
        this.count = count;
        this.channel = channel;
    }

    public String getUserId() {
        return userId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getCount() {
        return count;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
