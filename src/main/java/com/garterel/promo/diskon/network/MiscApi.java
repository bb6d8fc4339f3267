/*
 * Miscellaneous lookups: a map of app packages keyed by integer, the user's bonuses and a search
 * slogan.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_data.BonusResponse;
import com.garterel.promo.diskon.network.response_expression.SloganExpression;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MiscApi {
    @GET(value = "/sales/common/get_app_packages/")
    Call<BaseResponse<Map<Integer, String>>> getAppPackages();

    @GET(value = "/user_center/bonuses/")
    Call<BonusResponse> getBonuses();

    @GET(value = "/sales/search/get_slogan")
    Call<BaseResponse<SloganExpression>> getSlogan();
}
