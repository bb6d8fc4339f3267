/*
 * Retrofit endpoints for the action service, which ApiClient serves from its own base URL: user
 * status, offset-paged action lists and reward claims.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.response_expression.ActionResultExpression;
import com.garterel.promo.diskon.network.response_expression.ShareResultExpression;
import com.garterel.promo.diskon.network.response_expression.UserStatusExpression;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ActionApi {
    @GET(value = "/api/v1/action/user/status")
    Call<UserStatusExpression> getUserStatus();

    /**
     * Same path and offset query as getActionResults; the two differ only in the element type Gson
     * parses the list into.
     */
    @GET(value = "/api/v1/action/list")
    Call<List<ShareResultExpression>> getActionShares(@Query(value = "offset") int offset);

    /**
     * actionId goes into the path and newsId is sent as the newsid query; the reply is parsed as a
     * user status.
     */
    @POST(value = "/api/v1/action/reward/{actionId}")
    Call<UserStatusExpression> claimReward(@Path(value = "actionId") int actionId, @Query(value = "newsid") int newsId);

    @GET(value = "/api/v1/action/list")
    Call<List<ActionResultExpression>> getActionResults(@Query(value = "offset") int offset);
}
