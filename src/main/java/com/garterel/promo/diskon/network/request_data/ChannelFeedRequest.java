/*
 * Extends the feed request body with a channel_id key, which Gson writes alongside the inherited
 * user_id, page_id, count and channel keys.
 */
package com.garterel.promo.diskon.network.request_data;

import com.google.gson.annotations.SerializedName;

/**
 * Channel Feed request data
 */
public class ChannelFeedRequest extends FeedRequest {

    @SerializedName("channel_id")
    private int channelId;

    public ChannelFeedRequest() {
    }

    /**
     * Goes through FeedRequest's three-argument constructor, so channel is sent as an empty string
     * rather than left out.
     */
    public ChannelFeedRequest(String userId, int pageId, int count, int channelId) {
        super(userId, pageId, count);
        this.channelId = channelId;
    }

    public ChannelFeedRequest(String userId, int pageId, int count, int channelId, String channel) {
        super(userId, pageId, count, channel);
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
