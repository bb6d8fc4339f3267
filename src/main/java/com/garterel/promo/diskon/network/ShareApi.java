package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_expression.ShareInfoExpression;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ShareApi {
    @GET(value = "/user_center/bonuses/invite/{user_id}/")
    Call<BaseResponse<ShareInfoExpression>> getInviteInfo(@Path(value="user_id") String userId);
}
