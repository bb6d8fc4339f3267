/*
 * Retrofit endpoints for a user's favorites: interest categories, cancelling several favorites at
 * once, listing saved deals, and adding or removing flash-deal reminders. The write calls reply
 * with EmptyResponse, and the list call replies with a FeedResponse.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.request_data.BatchFavoriteRequest;
import com.garterel.promo.diskon.network.request_data.FavFeedRequest;
import com.garterel.promo.diskon.network.request_data.UserDealRequest;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_data.EmptyResponse;
import com.garterel.promo.diskon.network.response_data.FeedResponse;
import com.garterel.promo.diskon.network.response_expression.InterestExpression;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface FavoriteApi {
    @GET(value = "/sales/favorite/get_interests/")
    Call<BaseResponse<InterestExpression>> getInterests();

    @POST(value = "/sales/favorite/batch_cancel_favorite/")
    Call<EmptyResponse> batchCancelFavorite(@Body BatchFavoriteRequest request);

    /**
     * VideoApi.getMyFavoriteVideos posts to this same path and parses the reply as
     * VideoFeedResponse instead.
     */
    @POST(value = "/sales/favorite/get_my_favorite/")
    Call<FeedResponse> getMyFavorites(@Body FavFeedRequest request);

    /**
     * Add and remove share one request type and differ only in path.
     */
    @POST(value = "/sales/favorite/add_user_flashremind/")
    Call<EmptyResponse> addFlashRemind(@Body UserDealRequest request);

    @POST(value = "/sales/favorite/remove_user_flashremind/")
    Call<EmptyResponse> removeFlashRemind(@Body UserDealRequest request);
}
