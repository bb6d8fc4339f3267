/*
 * One Retrofit call that asks for the newest app version info, wrapped in BaseResponse and sent as
 * a POST with no body.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_expression.AppInfoExpression;

import retrofit2.Call;
import retrofit2.http.POST;

public interface AppVersionApi {
    @POST(value = "/sales/common/newestversion/")
    Call<BaseResponse<AppInfoExpression>> getAppVersion();
}
