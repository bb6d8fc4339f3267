/*
 * Home-screen endpoints for banners, top channels, hottest categories and top sellers, each a GET
 * filtered by user_id and gender. Retrofit leaves out a query parameter whose value is null.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.response_data.BannersResponse;
import com.garterel.promo.diskon.network.response_data.FeedResponse;
import com.garterel.promo.diskon.network.response_data.HotCategoriesResponse;
import com.garterel.promo.diskon.network.response_data.TopChannelsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeApi {

    @GET(value = "/sales/home/get_online_banners/")
    Call<BannersResponse> getOnlineBanners(@Query(value = "user_id") String userId
        , @Query(value = "gender") String gender);

    @GET(value = "/sales/home/get_top_channels/")
    Call<TopChannelsResponse> getTopChannels(@Query(value = "user_id") String userId
            , @Query(value = "gender") String gender);

    @GET(value = "/sales/home/get_hottest_categories/")
    Call<HotCategoriesResponse> getHottestCategories(@Query(value = "user_id") String userId
            , @Query(value = "gender") String gender);

    /**
     * Sits under the deals path and, unlike the other three, replies with a FeedResponse.
     */
    @GET(value = "/sales/deals/get_top_seller/")
    Call<FeedResponse> getTopSeller(@Query(value = "user_id") String userId
            , @Query(value = "gender") String gender);
}
