/*
 * Feed endpoints: channel feeds at a fixed path, and any feed at a path the caller supplies.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.request_data.ChannelFeedRequest;
import com.garterel.promo.diskon.network.request_data.FeedRequest;
import com.garterel.promo.diskon.network.response_data.FeedResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChannelFeedApi {
    @POST(value = "/sales/deals/get_channel_feeds/")
    Call<FeedResponse> getChannelFeeds(@Body ChannelFeedRequest request);

    /**
     * encoded = true keeps the slashes in paths such as those from FeedUrls.getFeedUrl unescaped,
     * and the leading '/' resolves them from the host root.
     */
    @POST(value = "{path}")
    Call<FeedResponse> getFeedByPath(@Path(value = "path", encoded = true) String path
            , @Body FeedRequest request);
}
