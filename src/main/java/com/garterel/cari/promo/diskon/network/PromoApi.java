package com.garterel.cari.promo.diskon.network;

import com.garterel.cari.promo.diskon.network.request_data.LikeOrDislikeArticleRequest;
import com.garterel.cari.promo.diskon.network.request_data.RemindOrNotFlashProductRequest;
import com.garterel.cari.promo.diskon.network.response_data.CommonExpression;
import com.garterel.cari.promo.diskon.network.response_data.RemoteConfigExpression;
import com.garterel.cari.promo.diskon.network.response_data.SearchResultExpression;
import com.garterel.cari.promo.diskon.network.response_data.SearchSuggestionListExpression;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

// Promo网络访问接口
public interface PromoApi {
    // 获取远程配置
    @GET("http://cdn.service.example/admin/server_config.json")
    Call<RemoteConfigExpression> fetchRemoteConfig();

    // 搜索建议
    @GET("/sales/search/suggest")
    Call<SearchSuggestionListExpression> searchSuggest(@Query("keyword") String keyword,
                                                         @Query("search_type") String searchType);

    // 按条件搜索
    @GET("/sales/search/search_by_conditions")
    Call<SearchResultExpression> searchByConditions(@Query("keyword") String keyword,
                                                     @Query("search_type") String searchType,
                                                     @Query("sort_mode") String sortMode,
                                                     @Query("min_price") Long minPrice,
                                                     @Query("max_price") Long maxPrice,
                                                     @Query("filter_ids") String filterIds,
                                                     @Query("impression_id") String impressionId,
                                                     @Query("page_id") String pageId);

    // 喜欢文章
    @POST("/sales/favorite/add_user_like")
    Call<CommonExpression> addLike(@Body LikeOrDislikeArticleRequest request);

    // 取消喜欢文章
    @POST("/sales/favorite/remove_user_like")
    Call<CommonExpression> removeLike(@Body LikeOrDislikeArticleRequest request);

    // 提醒限时购商品
    @POST("/sales/favorite/add_user_flash_reminder")
    Call<CommonExpression> addFlashReminder(@Body RemindOrNotFlashProductRequest request);

    // 取消限时购商品提醒
    @POST("/sales/favorite/remove_user_flash_reminder")
    Call<CommonExpression> removeFlashReminder(@Body RemindOrNotFlashProductRequest request);

}
