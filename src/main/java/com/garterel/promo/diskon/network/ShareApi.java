/*
 * Fetches the invite information tied to an invite code, which goes into the URL path.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_expression.ShareInfoExpression;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ShareApi {
    @GET(value = "/user_center/bonuses/invite/{invite_code}/")
    Call<BaseResponse<ShareInfoExpression>> getInviteInfo(@Path("invite_code") String inviteCode);
}
