/*
 * Video endpoints: one video's detail for a user, the user's favorite videos, and paged video
 * feeds filtered by channel.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.request_data.FavFeedRequest;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_data.VideoFeedResponse;
import com.garterel.promo.diskon.network.response_expression.VideoExpression;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoApi {

    @GET(value = "/sales/video/detail/{video_id}")
    Call<BaseResponse<VideoExpression>> getVideoDetail(@Path(value = "video_id") int videoId
            , @Query(value = "user_id") String userId);

    /**
     * Posts to the same path as FavoriteApi.getMyFavorites but parses the reply as
     * VideoFeedResponse.
     */
    @POST(value = "/sales/favorite/get_my_favorite/")
    Call<VideoFeedResponse> getMyFavoriteVideos(@Body FavFeedRequest request);

    /**
     * Takes page_id before count, the reverse of LikeApi's feed calls, so arguments must follow
     * this order.
     */
    @GET(value = "/sales/video/feeds")
    Call<VideoFeedResponse> getVideoFeeds(@Query(value = "user_id") String userId
            , @Query(value = "page_id") int pageId
            , @Query(value = "count") int count
            , @Query(value = "channel_id") String channelId);
}
