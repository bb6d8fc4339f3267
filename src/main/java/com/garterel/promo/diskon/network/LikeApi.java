/*
 * Adds and removes likes with a posted LikeRequest, and reads recommended or liked feeds for a
 * user. Both feeds are paged by count and page_id and parsed as ComplexResponse.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.request_data.LikeRequest;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_data.ComplexResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LikeApi {
    @POST(value = "/sales/favorite/add_user_like/")
    Call<BaseResponse> addLike(@Body LikeRequest request);

    /**
     * The count and page_id values are passed through as given, with no default from this
     * interface.
     */
    @GET(value = "/sales/news/get_news_recommend_feeds/")
    Call<ComplexResponse> getRecommendFeeds(@Query(value = "user_id") String userId
            , @Query(value = "count") int count
            , @Query(value = "page_id") int pageId);

    @POST(value = "/sales/favorite/remove_user_like/")
    Call<BaseResponse> removeLike(@Body LikeRequest request);

    @GET(value = "/sales/favorite/get_user_like")
    Call<ComplexResponse> getLikedFeeds(@Query(value = "user_id") String userId
            , @Query(value = "count") int count
            , @Query(value = "page_id") int pageId);
}
