/*
 * Stores the interests a user picked and reads back the interests available to choose, filtered by
 * gender.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.request_data.InterestRequest;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_data.EmptyResponse;
import com.garterel.promo.diskon.network.response_expression.InterestSelectExpression;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InterestApi {

    /**
     * Posts the chosen interests and expects an empty reply.
     */
    @POST(value = "/sales/favorite/add_user_selected_interests/")
    Call<EmptyResponse> saveInterests(@Body InterestRequest request);

    @GET(value = "/sales/favorite/get_selected_interests/")
    Call<BaseResponse<List<InterestSelectExpression>>> getSelectedInterests(@Query(value = "gender") String gender);

}
