/*
 * Builds one Retrofit service per API interface through LazyService, each on its own OkHttp client
 * with 15-second timeouts and Gson conversion. Every request passes through HeaderInterceptor. It
 * drops blank headers and adds app and user headers from the current account unless the call
 * already set them. For services created with encryption, it replaces the body with a
 * DES-encrypted copy. A 204 reply that OkHttp rejects for declaring a body is turned into an empty
 * 204 response.
 */
package com.garterel.promo.diskon.network;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.util.Buffers;
import com.garterel.promo.diskon.util.DeviceInfo;
import com.garterel.promo.diskon.util.DesCipher;

public final class ApiClient {
    /**
     * Each holder calls create() to build its service; get() comes from Buffers.LazyHolder.
     */
    private static final LazyService<FileApi> fileService = new LazyService<>(FileApi.class);
    private static final LazyService<ChannelFeedApi> channelFeedService = new LazyService<>(ChannelFeedApi.class);
    private static final LazyService<HomeApi> homeService = new LazyService<>(HomeApi.class);
    private static final LazyService<VideoApi> videoService = new LazyService<>(VideoApi.class);
    private static final LazyService<FavoriteApi> favoriteService = new LazyService<>(FavoriteApi.class);
    /**
     * The only service built with encryptRequests true, so both LoginApi bodies are sent
     * encrypted.
     */
    private static final LazyService<LoginApi> loginService = new LazyService<>(LoginApi.class, true);
    private static final LazyService<AppVersionApi> appVersionService = new LazyService<>(AppVersionApi.class);

    private static final LazyService<MiscApi> miscService = new LazyService<>(MiscApi.class);
    private static final LazyService<ShareApi> shareService = new LazyService<>(ShareApi.class);
    /**
     * Uses a base URL of its own; the other services use the default in the two-argument
     * constructor.
     */
    private static final LazyService<ActionApi> actionService = new LazyService<>(ActionApi.class, false, "http://actions.example/");

    private static final LazyService<InterestApi> interestService = new LazyService<>(InterestApi.class);
    private static final LazyService<PlaceholderApi> placeholderService = new LazyService<>(PlaceholderApi.class);

    private static final LazyService<LikeApi> likeService = new LazyService<>(LikeApi.class);

    public static LikeApi getLikeService() { return likeService.get(); }

    public static ActionApi getActionService() { return actionService.get(); }

    public static FileApi getFileService() {
        return fileService.get();
    }

    public static ChannelFeedApi getChannelFeedService() { return channelFeedService.get(); }

    public static HomeApi getHomeService() { return homeService.get(); }

    public static VideoApi getVideoService() { return videoService.get(); }

    public static FavoriteApi getFavoriteService() { return favoriteService.get(); }

    public static LoginApi getLoginService() { return loginService.get(); }

    public static AppVersionApi getAppVersionService() { return appVersionService.get(); }

    public static MiscApi getMiscService() { return miscService.get(); }

    public static ShareApi getShareService() { return shareService.get(); }

    public static InterestApi getInterestService() { return interestService.get(); }

    private static GsonConverterFactory createConverterFactory() {
        return GsonConverterFactory.create();
    }

    /**
     * Holds the interface class, encryption flag and base URL that create() needs to build one
     * service.
     */
    private static class LazyService<T> extends Buffers.LazyHolder<T> {
        private Class<T> serviceClass;
        private boolean encryptRequests;
        private String baseUrl;

        public LazyService(Class<T> serviceClass) {
            this(serviceClass, false);
        }

        public LazyService(Class<T> serviceClass, boolean encryptRequests) {
            this(serviceClass, encryptRequests, "http://api.example");
        }

        public LazyService(Class<T> serviceClass, boolean encryptRequests, String baseUrl) {
            this.serviceClass = serviceClass;
            this.encryptRequests = encryptRequests;
            this.baseUrl = baseUrl;
        }

        @Override
        protected T create() {
            // A new builder per service gives each service its own client, connection pool and
            // interceptor instance with that service's encryption flag.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor(encryptRequests))
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    .build();

            // Interface paths start with '/', so Retrofit resolves them from the host root of
            // baseUrl.
            return new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(createConverterFactory())
                    .build().create(serviceClass);
        }
    }

    /**
     * App headers are always present; user headers are added only for a non-null profile. Any
     * entry whose value is null or only whitespace is dropped, so a profile with a blank invite
     * code sends no X-Invite-Code.
     */
    public static Map<String, String> buildHeaders(UserProfile profile) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appversion", "" + DeviceInfo.getVersionCode());
        headers.put("appname", DeviceInfo.getAppName());
        headers.put("X-App-Package-Id", DeviceInfo.getPackageName());
        headers.put("X-APP-VERSION", "" + DeviceInfo.getVersionCode());

        if (profile != null) {
            headers.put("X-Google-AD-ID", profile.getGaid());
            headers.put("X-User-Id", profile.getUserId());
            headers.put("Authorization", "Bearer " + profile.getJwtToken());
            headers.put("X-Invite-Code", profile.getInviteCode());
            headers.put("X-User-Token", profile.getToken());
        }

        // Keys are collected and removed after the loop because removing from a HashMap during its
        // own iteration throws ConcurrentModificationException.
        Set<String> keysToRemove = new HashSet<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null) {
                value = value.trim();
            }
            if (value == null || value.trim().length() == 0) {
                keysToRemove.add(key);
            }
        }

        for (String key : keysToRemove) {
            headers.remove(key);
        }

        return headers;
    }

    private static class HeaderInterceptor implements Interceptor {
        private boolean encryptRequests;

        public HeaderInterceptor() {
            this(false);
        }

        public HeaderInterceptor(boolean encryptRequests) {
            this.encryptRequests = encryptRequests;
        }

        /**
         * Reads names and values from the original headers but removes them from the builder, so
         * blank headers never reach the server.
         */
        private void removeBlankHeaders(Request.Builder requestBuilder, Headers headers) {
            if (requestBuilder == null) {
                return;
            }

            if (headers == null) {
                return;
            }

            int size = headers.size();
            for (int i = 0; i < size; i++) {
                String key = headers.name(i);
                String value = headers.value(i);
                if (key != null) {
                    if (value != null) {
                        value = value.trim();
                    }
                    if (Buffers.isEmpty(value)) {
                        requestBuilder.removeHeader(key);
                    }
                }
            }
        }

        /**
         * Trims key and value and skips either if blank. It also skips when the original request
         * already has a non-blank value, so per-call headers such as LoginApi's X-User-Id win. A
         * header that was present but blank fails that check and gets the default value.
         */
        private void addHeaderIfAbsent(Request.Builder requestBuilder, String key, String value, Headers headers) {
            if (requestBuilder == null) {
                return;
            }

            if (key != null) {
                key = key.trim();
            }

            if (Buffers.isEmpty(key)) {
                return;
            }

            if (value != null) {
                value = value.trim();
            }

            if (Buffers.isEmpty(value)) {
                return;
            }

            if (headers != null) {
                // check if already has value
                String headerValue = headers.get(key);
                if (headerValue != null && !Buffers.isEmpty(headerValue.trim())) {
                    return;
                }
            }

            requestBuilder.addHeader(key, value);
        }

        private Request rewriteRequest(Request originalRequest) throws IOException {
            Request.Builder requestBuilder = originalRequest.newBuilder();
            Headers headers = originalRequest.headers();

            // Blank headers go first, so the defaults added next can fill the slots they leave.
            removeBlankHeaders(requestBuilder, headers);

            // The current user is read on every request, so a login or logout affects the next
            // call without rebuilding the client.
            Map<String, String> headerMap = buildHeaders(AccountManager.getInstance().getCurrentUser());
            for (Map.Entry<String, String> header : headerMap.entrySet()) {
                addHeaderIfAbsent(requestBuilder, header.getKey(), header.getValue(), headers);
            }

            // Encrypted services keep PATCH for PATCH requests and send every other method as POST
            // with the encrypted body.
            if (encryptRequests) {
                if (originalRequest.method().toLowerCase().equals("patch")) {
                    requestBuilder.patch(encryptBody(originalRequest.body()));
                } else {
                    requestBuilder.post(encryptBody(originalRequest.body()));
                }
                return requestBuilder.build();
            } else {
                return requestBuilder.build();
            }
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            request = rewriteRequest(request);
            try {
                return chain.proceed(request);
            } catch (ProtocolException e) {
                String message = e.getMessage();
                // Matched on OkHttp's exception text; the request is answered with an empty 204,
                // so callers see success with no body instead of a failure. Any other protocol
                // error is rethrown.
                if (message != null && message.contains("HTTP 204 had non-zero Content-Length")) {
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
         * Writes the body into a buffer, reads it back as UTF-8 text, encrypts it and wraps the
         * result in a new body with the original content type.
         */
        private static RequestBody encryptBody(RequestBody requestBody) throws IOException {
            if (requestBody == null) {
                throw new RuntimeException("request body is NULL");
            }

            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            String requestContent = buffer.readUtf8();
            String encryptedContent = encrypt(requestContent);
            return RequestBody.create(requestBody.contentType(), encryptedContent);
        }

        /**
         * Any cipher failure becomes an IOException, so it travels through the interceptor chain
         * like a network error.
         */
        private static String encrypt(String body) throws IOException {
            try {
                return DesCipher.encryptDes(body, "YOUR_DES_KEY");
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }
}
