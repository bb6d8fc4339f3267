/*
 * Builds Retrofit service proxies over an OkHttp client and exposes one ready instance for
 * PromoApi. The constructor sets fixed timeouts, installs the supplied interceptors and a Gson
 * converter, and creates the service proxy once. Every request from that instance passes through
 * AuthInterceptor, which stamps app and user headers read from the current session and turns
 * malformed 204 replies into empty ones. loadSession reads the session user on the main thread,
 * and blocks a worker thread until the UI thread has handed the user over.
 */
package com.garterel.cari.promo.diskon.network;

import android.text.TextUtils;

import com.garterel.cari.promo.diskon.executor.ThreadPool;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.model.UserProfile;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

// 网络接口客户端
public final class ApiClient<T> {

    /**
     * Built once when the class loads. Only the auth interceptor is installed, as an application
     * interceptor, and there are no network interceptors.
     */
    public static final ApiClient<PromoApi> instance =
            new ApiClient<>("http://service.example", PromoApi.class,
                    new Interceptor[] { new AuthInterceptor() }, null);

    public final T service;

    private ApiClient(String endpoint, Class<T> serviceClass,
                      Interceptor[] applicationInterceptors, Interceptor[] networkInterceptors) {
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // 三项超时均为15秒
        clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
        // Null arrays and null entries are skipped. Application interceptors run once per call,
        // while network interceptors run for each network request, including redirects.
        if (applicationInterceptors != null) {
            for (Interceptor applicationInterceptor : applicationInterceptors) {
                if (applicationInterceptor != null) {
                    clientBuilder.addInterceptor(applicationInterceptor);
                }
            }
        }
        if (networkInterceptors != null) {
            for (Interceptor networkInterceptor : networkInterceptors) {
                if (networkInterceptor != null) {
                    clientBuilder.addNetworkInterceptor(networkInterceptor);
                }
            }
        }
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(clientBuilder.build());
        builder.baseUrl(endpoint);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        // The proxy is created once, and all its service methods share the client built above.
        service = builder.build().create(serviceClass);
    }

    private static final class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request request = addHeaders(chain.request());
            try {
                return chain.proceed(request);
            } catch (ProtocolException e) {
                // 204响应带有非零Content-Length时按空响应处理
                final String msg = e.getMessage();
                // The message text is matched because OkHttp reports this case only as a generic
                // ProtocolException; any other protocol error is rethrown unchanged.
                if (msg != null && msg.contains("HTTP 204 had non-zero Content-Length")) {
                    return new Response.Builder()
                            .request(request)
                            .protocol(Protocol.HTTP_1_1)
                            .code(204)
                            .message("No Content")
                            .body(ResponseBody.create(null, ""))
                            .build();
                }
                throw e;
            }
        }

        /**
         * header() replaces any existing value of the same name, so caller-set headers are
         * overwritten rather than duplicated. Each user field is trimmed and sent only when it is
         * non-empty.
         */
        private Request addHeaders(Request request) {
            final Request.Builder builder = request.newBuilder();
            // 增加额外的请求头
            // 应用编号
            builder.header("X-App-Package-Id", "com.garterel.promo.diskon");
            // 内部版本
            builder.header("X-APP-VERSION", String.valueOf(3014));
            // 用户基本信息
            final UserProfile userProfile = loadSession();
            // Without a profile the request still goes out, carrying only the app headers.
            if (userProfile != null) {
                // Google AD ID
                final String gaid = userProfile.getGaid();
                if (gaid != null) {
                    final String trimmedGaid = gaid.trim();
                    if (!TextUtils.isEmpty(trimmedGaid)) {
                        builder.header("X-Google-AD-ID", trimmedGaid);
                    }
                }
                // 用户ID
                final String userId = userProfile.getUserId();
                if (userId != null) {
                    final String trimmedUserId = userId.trim();
                    if (!TextUtils.isEmpty(trimmedUserId)) {
                        builder.header("X-User-Id", trimmedUserId);
                    }
                }
                // Bearer令牌
                final String jwtToken = userProfile.getJwtToken();
                if (jwtToken != null) {
                    final String trimmedJwtToken = jwtToken.trim();
                    if (!TextUtils.isEmpty(trimmedJwtToken)) {
                        // The token gets a Bearer prefix, so "abc" is sent as "Bearer abc".
                        builder.header("Authorization", "Bearer " + trimmedJwtToken);
                    }
                }
                // 邀请码
                final String inviteCode = userProfile.getInviteCode();
                if (inviteCode != null) {
                    final String trimmedInviteCode = inviteCode.trim();
                    if (!TextUtils.isEmpty(trimmedInviteCode)) {
                        builder.header("X-Invite-Code", trimmedInviteCode);
                    }
                }
                // 用户令牌
                final String token = userProfile.getToken();
                if (token != null) {
                    final String trimmedToken = token.trim();
                    if (!TextUtils.isEmpty(trimmedToken)) {
                        builder.header("X-User-Token", trimmedToken);
                    }
                }
            }
            return builder.build();
        }
    }

    private static UserProfile loadSession() {
        // On the main thread the account is read directly, because posting and then waiting here
        // would block the very thread the task needs to run on.
        if (ThreadPool.isMainThread()) {
            return AccountManager.getInstance().getCurrentUser();
        }
        final BlockingQueue<UserProfile> queue = new LinkedBlockingQueue<>();
        ThreadPool.runOnUiThread(false, new Runnable() {
            @Override
            public void run() {
                try {
                    queue.put(AccountManager.getInstance().getCurrentUser());
                } catch (Throwable ignored) {
                }
            }
        });
        try {
            // Blocks the calling worker thread until the posted task puts the profile into the
            // queue. An interrupt ends the wait and yields null.
            return queue.take();
        } catch (InterruptedException ignored) {
            return null;
        }
    }

}
