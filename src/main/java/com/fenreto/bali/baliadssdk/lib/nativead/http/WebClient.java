package com.fenreto.bali.baliadssdk.lib.nativead.http;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade;
import com.fenreto.bali.baliadssdk.lib.base.config.ThreadUtil;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// 用于抓取 HTTP 页面，并把 market:// 跳转地址改写为 https 地址
public final class WebClient {

    // 因为构造 User-Agent 的时候需要在 UI 线程进行，所以这里需要使用锁
    private static final Lock userAgentLock = new ReentrantLock();
    /**
     * The UI-thread branch of getUserAgent signals this after each pass; background callers wait
     * on it until userAgent is set.
     */
    private static final Condition userAgentReady = userAgentLock.newCondition();

    // 同样的，这个东西我们也只构造一次
    private static volatile String userAgent;

    /**
     * Returns null for a null or blank URL; otherwise the caller must close the OkHttp Response.
     * Each call gets its own client and cookie jar, so cookies set during one fetch's redirects
     * are not shared with later fetches.
     */
    public static Response fetchPage(String u, String userAgent) throws IOException {
        String url = normalizeUrl(u);
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // A network interceptor runs once for each network request, so the headers and the
        // Location rewrite apply to every redirect hop.
        okBuilder.addNetworkInterceptor(new RedirectInterceptor(userAgent));

        try {
            // The persistor saves and loads nothing, so cookies live only in the in-memory cache;
            // if building the jar throws, the client runs without cookies.
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new EmptyCookiePersistor());
            okBuilder.cookieJar(cookieJar);
        } catch (Throwable e) {
        }

        OkHttpClient httpClient = okBuilder.build();
        Request req = new Request.Builder().url(url).build();
        return httpClient.newCall(req).execute();
    }

    private static String normalizeUrl(String u) {
        if (u != null) {
            u = u.trim();
        }
        if (TextUtils.isEmpty(u)) { // 空地址直接返回空字符串
            return "";
        }
        try {
            if (u.toLowerCase().startsWith("market://")) { // 这个是用商店 URL 转为 https 格式
                u = "https://play.google.com/store/apps/" + u.substring("market://".length());
            }
        } catch (Throwable e) {
        }
        return u;
    }

    public static String getUserAgent() {
        // A background thread doesn't build the string itself: it posts a call to the UI thread
        // and waits. Waiting releases the lock so that call can run, and the loop checks again
        // after every wakeup.
        if (!ThreadUtil.isMainThread()) { // 非主线程
            userAgentLock.lock();
            try {
                while (userAgent == null) {
                    ThreadUtil.runOnUiThread(false, new Runnable() {
                        @Override
                        public void run() {
                            getUserAgent();
                        }
                    });
                    userAgentReady.awaitUninterruptibly();
                }
                return userAgent;
            } finally {
                userAgentLock.unlock();
            }
        }
        // On the UI thread the value is built at most once, then cached for all callers.
        userAgentLock.lock();
        try {
            // The sources are tried in order: the platform default on API 17 and above, then a new
            // WebView's settings, then a hand-built string. Each result is trimmed and kept only
            // if non-empty, and any throwable moves on to the next source.
            if (userAgent == null) {
                // Build.VERSION_CODES.JELLY_BEAN_MR1 = 17
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        String temp = WebSettings.getDefaultUserAgent(AdsFacade.getContext());
                        temp = temp.trim();
                        if (!TextUtils.isEmpty(temp)) {
                            userAgent = temp;
                        }
                    } catch (Throwable e) {
                    }
                }
                if (userAgent == null) {
                    try {
                        String temp = new WebView(AdsFacade.getContext()).getSettings().getUserAgentString();
                        temp = temp.trim();
                        if (!TextUtils.isEmpty(temp)) {
                            userAgent = temp;
                        }
                    } catch (Throwable e) {
                    }
                }
                // Each Build field is trimmed and replaced by a fixed default when null or blank.
                // For example, release 10, model M and build ID B on API 21 or above give
                // "Mozilla/5.0 (Linux; Android 10; M Build/B; wv) AppleWebKit/537.36 ..."; older
                // releases leave out the wv token.
                if (userAgent == null) { // 万一上面都失败，我们使用自己构造的用户代理串
                    String rel = Build.VERSION.RELEASE;
                    if (rel == null) {
                        rel = "";
                    } else {
                        rel = rel.trim();
                    }
                    if (TextUtils.isEmpty(rel)) {
                        rel = "4.4.2";
                    }

                    String model = Build.MODEL;
                    if (model == null) {
                        model = "";
                    } else {
                        model = model.trim();
                    }
                    if (TextUtils.isEmpty(model)) {
                        model = "LG-D802";
                    }

                    String buildId = Build.ID;
                    if (buildId == null) {
                        buildId = "";
                    } else {
                        buildId = buildId.trim();
                    }
                    if (TextUtils.isEmpty(buildId)) {
                        buildId = "KOT49I.D80220c";
                    }

                    StringBuilder sb = new StringBuilder();
                    sb.append("Mozilla/5.0 (Linux; Android ").append(rel); // Linux、Android 版本
                    sb.append("; ").append(model).append(" Build/").append(buildId); // 版本型号、Build ID
                    // Build.VERSION_CODES.LOLLIPOP = 21
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Android 5.0 以上，采用 WebView 标识和 Chrome 43
                        sb.append("; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 ");
                        sb.append("Chrome/43.0.2357.65 Mobile Safari/537.36");
                    } else {
                        sb.append(") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 ");
                        sb.append("Chrome/30.0.0.0 Mobile Safari/537.36");
                    }
                    userAgent = sb.toString();
                }
            }
            // Signals even when the value was already set, so waiters woken by an extra posted
            // call still return.
            userAgentReady.signalAll();
            return userAgent;
        } finally {
            userAgentLock.unlock();
        }
    }

    // 空持久化实现
    private static final class EmptyCookiePersistor implements CookiePersistor {

        @Override
        public List<Cookie> loadAll() {
            return new ArrayList<Cookie>();
        }

        @Override
        public void saveAll(Collection<Cookie> collection) {
        }

        @Override
        public void removeAll(Collection<Cookie> collection) {
        }
    }

    private static final class RedirectInterceptor implements Interceptor {
        private final String userAgent;

        private RedirectInterceptor(String userAgent) {
            // A null or blank value is stored as empty, which makes addHeaders call getUserAgent
            // on every hop; off the UI thread that call blocks until the UI thread supplies the
            // value.
            this.userAgent = userAgent == null ? "" : userAgent.trim();
        }

        private Request addHeaders(Request request) {
            Request.Builder builder = request.newBuilder();

            if (TextUtils.isEmpty(userAgent)) {
                String tempUA = WebClient.getUserAgent();
                if (!TextUtils.isEmpty(tempUA)) {
                    builder.header("User-Agent", tempUA);
                }
            } else {
                builder.header("User-Agent", userAgent);
            }

            builder.header("Accept", "text/html,application/xhtml+xml,application/json;q=0.9,application/xml;q=0.9,image/webp,*/*;q=0.8");
            builder.header("Accept-Encoding", "gzip,deflate");
            builder.header("X-Requested-With", AdsFacade.getContext().getPackageName());
            return builder.build();
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = addHeaders(chain.request());
            try {
                Response response = chain.proceed(request);
                if (response != null) {
                    try {
                        int status = response.code();
                        if (status >= 300 && status < 400) { // 判断是否重定向
                            String location = response.header("Location");
                            location = normalizeUrl(location); // 返回找到的新地址
                            if (TextUtils.isEmpty(location)) { // 找不到，放手吧
                                return response;
                            }
                            response = response.newBuilder().header("Location", location).build(); // 修改 Location 头部数据
                        }
                    } catch (Throwable e) {
                    }
                }
                return response;
            } catch (ProtocolException e) {
                // Only this one protocol error is turned into an empty 204 tied to the rewritten
                // request; every other exception reaches the caller.
                String message = e.getMessage();
                // 204 响应带了非零 Content-Length 时，改为返回一个空的 204 响应
                if (message != null && message.contains("HTTP 204 had non-zero Content-Length")) {
                    return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(204).message("No Content").body(ResponseBody.create(null, "")).build();
                } else {
                    throw e;
                }
            }
        }
    }
}
