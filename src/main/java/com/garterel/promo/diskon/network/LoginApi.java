/*
 * Login and profile update calls; ApiClient builds this service with encryption, so both bodies
 * are sent encrypted. login sets X-User-Id itself, and the interceptor keeps that value; a null
 * userId makes Retrofit leave the header out, so the interceptor adds the profile's value.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.network.request_data.UserLoginRequest;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_data.UserStatusResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LoginApi {
    @POST(value = "/user_center/users/login")
    Call<UserStatusResponse> login(
        @Header(value = "X-User-Id") String userId
        , @Body UserLoginRequest request);

    /**
     * userId goes into the path, and the map is sent as the PATCH body, so only the keys given are
     * sent.
     */
    @PATCH(value = "/user_center/users/{userId}/")
    Call<BaseResponse<Map<String, Object>>> updateUser(
            @Path("userId") String userId
            , @Body Map<String, Object> updateRequest);
}
