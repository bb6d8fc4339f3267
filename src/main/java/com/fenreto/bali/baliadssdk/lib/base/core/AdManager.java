/*
 * Keeps a remote ad-unit configuration available on the main thread and starts the third-party ad
 * SDKs that the units need. init stores the context, debug flag and request provider, then
 * loadConfigAsync reads the cached payload on the single background thread and posts it back to be
 * applied. Applying is always followed by refreshConfig, which runs the HTTP fetch on the same
 * background thread and returns to the main thread to apply the result, reschedule itself and
 * notify listeners. All mutable static state except the HTTP client is read and written on the
 * main thread only, and loading and fetching are de-duplicated by flags. Platform SDKs start at
 * most once per process through initPlatform, and their credentials then decide which later
 * configurations may replace the current one.
 */
package com.fenreto.bali.baliadssdk.lib.base.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.mobpower.api.SDK;
import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade.FetchCallback;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade.RequestProvider;
import com.fenreto.bali.baliadssdk.lib.base.network.response.AdConfigServiceExpression;
import com.fenreto.bali.baliadssdk.lib.base.network.response.AdExtraServiceExpression;
import com.fenreto.bali.baliadssdk.lib.base.network.response.AdUnitServiceExpression;
import com.fenreto.bali.baliadssdk.lib.base.util.Base64Codec;
import com.fenreto.bali.baliadssdk.lib.base.util.ConfigStore;
import com.fenreto.bali.baliadssdk.lib.base.util.MainThreadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds no instance state: every field is static, so one configuration, one refresh schedule and
 * one set of listeners exist per process.
 */
public final class AdManager {

    // 应用上下文
    private static volatile Context appContext;
    // 调试标志位
    private static volatile boolean debugMode;
    /**
     * Stays null until init runs; while null, fetchConfig returns without fetching and
     * buildOwnAdRequest returns null.
     */
    private static volatile RequestProvider requestProvider;
    // 主线程 Handler，用于调度刷新任务
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 单线程后台执行器（线程名为BaliAdsBase），网络与解析放子线程
    private static final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                // Having one thread means cache reads, HTTP calls and cache writes never overlap,
                // and submitted tasks run in the order they were submitted.
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "BaliAdsBase");
                }
            });

    // 配置模型（来自服务端）
    private static final class AdConfig {
        // 广告单元列表（单元ID -> 广告对象集合，同等级的广告汇聚为一组，并按照等级由小到大排序）
        private Map<String, List<List<AdUnitConfig>>> adUnits;
        // AdMob 应用 ID
        private String admobAppId;
        // MobPower 平台 APPID+APIKEY
        private String mobPowerAppId;
        private String mobPowerApiKey;
        // MobVista 平台 APPID+APIKEY
        private String mobVistaAppId;
        private String mobVistaApiKey;
    }

    // 当前已应用配置（仅在主线程访问）
    private static AdConfig adConfig = null;
    // 标识配置正在加载中（仅在主线程访问）
    private static boolean configLoading = false;
    // 标识配置是否已经加载完成（仅在主线程访问）
    private static boolean configLoaded = false;

    // 刷新控制：是否有在途请求
    private static boolean fetchInFlight = false;
    // 刷新任务：默认30分钟
    private static final Runnable refreshRunnable = new Runnable() {
        // Posted on mainHandler, so refreshConfig and fetchConfig run on the main thread as their
        // checks require.
        @Override
        public void run() {
            refreshConfig();
        }
    };
    // 远程广告配置 HTTP 客户端
    private static OkHttpClient httpClient;

    // 平台注册
    // AdMob 的 AppID
    private static String admobAppId = null;
    // AudienceNetwork(FB) 平台是否尚未初始化
    private static boolean audienceNetworkInitPending = true;
    // MobPower 平台的 AppId+ApiKey
    private static Pair<String, String> mobPowerCredentials = null;
    // MobVista 平台的 AppId+ApiKey
    private static Pair<String, String> mobVistaCredentials = null;

    // 拉取结果监听者
    private static final Set<FetchCallback> listeners = new LinkedHashSet<>();

    // 远程拉取结果
    private static final class FetchResult {
        // 配置, null 表示请求失败，非 null 表示请求成功
        private AdConfig config = null;
        // 处理状态, 0 = 成功, 1 = 未知异常, 2 = 请求失败, 3 = 解析失败
        private int status = 1;
        // 错误详情
        private Throwable error = null;
        // 距下次刷新的时间（毫秒）
        private long retryDelayMs = 30 * 60 * 1000L;
    }

    // 远程刷新配置
    static void refreshConfig() {
        // Called by the refresh runnable, by loadConfigAsync and after the cache load; the
        // de-duplication lives in fetchConfig.
        fetchConfig();
    }

    // region [SDK初始化接口]

    public static void init(Context context,
                            boolean debug,
                            RequestProvider requestProvider) {
        // The application context is stored so that a static field does not keep an Activity
        // alive.
        appContext = context.getApplicationContext();
        debugMode = debug;
        AdManager.requestProvider = requestProvider;
        // Runs after the assignments, so the check uses the flag that was just passed in.
        MainThreadHelper.confirmUiThread(debugMode);
        // 加载配置（如果未加载就加载一下）
        loadConfigAsync();
    }

    /**
     * The LinkedHashSet ignores a second registration of the same handler and calls handlers in
     * the order they were first added; null is dropped.
     */
    public static void addListener(FetchCallback handler) {
        MainThreadHelper.confirmUiThread(debugMode);
        if (handler != null) {
            listeners.add(handler);
        }
    }

    /**
     * appId and apiKey are fallbacks only: each init method prefers non-empty credentials from the
     * applied config, and the FB branch uses neither. A null unit or a type string outside the
     * four cases does nothing.
     */
    public static void initPlatform(AdUnitConfig unit, String appId, String apiKey) {
        MainThreadHelper.confirmUiThread(debugMode);
        if (unit == null) return;
        switch (unit.getType()) {
            case "ADMOB":
                initAdmob(appId);
                break;
            case "FB":
                initAudienceNetwork();
                break;
            case "MP":
                initMobPower(appId, apiKey);
                break;
            case "MV":
                initMobVista(appId, apiKey);
                break;
        }
    }

    /**
     * An own-server ad request: the host's config request (same method and headers) aimed at the
     * unit id resolved against the config URL. Null before init or when the id gives no URL.
     */
    public static Request buildOwnAdRequest(String adUnitId, AdUnitConfig unit) {
        MainThreadHelper.confirmUiThread(debugMode);
        // The request is regenerated on every call, so it picks up whatever method and headers the
        // provider produces at that moment.
        Request request = requestProvider == null || unit == null ? null : requestProvider.generateFetchHttpRequest();
        // HttpUrl.resolve treats the id as a relative reference: with a config path ending in
        // /v1/config and id 42, the result is /v1/42 on the same host. resolve returns null when
        // the id cannot form a URL.
        HttpUrl url = request == null ? null : request.url().resolve(unit.getId());
        return url == null ? null : request.newBuilder().url(url).build();
    }

    // endregion

    public static Context getContext() {
        return appContext;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    // region [通用方法]

    public static List<List<AdUnitConfig>> getAdUnits(String adUnitId) {
        // Returns a new outer list and new inner lists, so a caller can change the result without
        // touching the applied config. Levels are in ascending priority order, as built by
        // parseConfig.
        MainThreadHelper.confirmUiThread(debugMode);
        List<List<AdUnitConfig>> result = new ArrayList<>();
        if (adConfig == null || adConfig.adUnits == null) return result;
        // The id is trimmed so it matches the trimmed keys that parseConfig stores; a null, empty
        // or blank id gives an empty list.
        String id = adUnitId != null ? adUnitId.trim() : null;
        if (TextUtils.isEmpty(id)) return result;
        List<List<AdUnitConfig>> levels = adConfig.adUnits.get(id);
        if (levels == null) return result;
        for (List<AdUnitConfig> level : levels) {
            if (level != null) {
                result.add(new ArrayList<>(level));
            }
        }
        return result;
    }

    // endregion

    // region [配置加载和获取]

    // 加载配置（加载，不一定远程拉取）
    private static void loadConfigAsync() {
        // configLoaded and configLoading together ensure the cache is read only once per process;
        // later init calls only trigger a refresh.
        MainThreadHelper.confirmUiThread(debugMode);
        // 已加载，则投递一次刷新（看需不需要重新远程从服务端拉取）
        if (configLoaded) {
            // Posting, rather than calling refreshConfig directly, lets init return before the
            // fetch is set up.
            MainThreadHelper.runOnUiThread(true, new Runnable() {
                @Override
                public void run() {
                    refreshConfig();
                }
            });
            return;
        }
        // 如果已经在加载中，则不再处理
        if (configLoading) {
            return;
        }
        // 标识正在加载
        configLoading = true;
        // 在主线程中记录调试标志，供子线程使用
        final boolean debug = debugMode;
        // 提交到后台线程中进行处理（子线程不保证立即执行）
        backgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A missing, unparseable or failing cache entry leaves loaded null. applyConfig
                // ignores null, so a bad cache never replaces a config that is already applied.
                AdConfig loaded = null;
                Throwable error = null;
                try {
                    // 从本地缓存中读取（结果 first=AdConfig，second=缓存时间ms）
                    Pair<AdConfig, Long> cachedConfig = parseConfig(ConfigStore.getValue(ConfigStore.ConfigKey.AdsConfig));
                    // 如果成功，则设置到临时变量中
                    loaded = cachedConfig != null ? cachedConfig.first : null;
                } catch (Throwable e) {
                    // 捕获异常（如果有异常就不应用了）
                    error = e;
                }
                // The cached expiry time in the second value of the pair is ignored here; the
                // refresh delay always comes from the next fetch.
                final AdConfig finalLoaded = loaded;
                // 投递到主线程中处理
                MainThreadHelper.runOnUiThread(false, new Runnable() {
                    @Override
                    public void run() {
                        // 应用配置
                        applyConfig(finalLoaded);
                        // 标识不再加载
                        configLoading = false;
                        // 并标识已经加载
                        configLoaded = true;
                        // 尝试去刷新一下
                        refreshConfig();
                    }
                });
                // 上报异常（如果有）
                MainThreadHelper.reportThrowable(debug, error);
            }
        });
    }

    // 远程拉取一下配置
    private static void fetchConfig() {
        // Removing the pending callback first means at most one delayed refresh is ever queued,
        // because every completed fetch queues exactly one new one.
        MainThreadHelper.confirmUiThread(debugMode);
        mainHandler.removeCallbacks(refreshRunnable);
        // 未调用注册方法
        if (requestProvider == null) {
            return;
        }
        // 如果在请求中，则忽略
        if (fetchInFlight) {
            // A fetch that is already running is not duplicated. The callback removed above is
            // restored when that running fetch completes.
            return;
        }
        // 标识开始了远程拉取
        fetchInFlight = true;
        // 在主线程中记录调试标志，供子线程使用
        final boolean debug = debugMode;
        // 远程配置获取
        final Request request = requestProvider.generateFetchHttpRequest();
        // Listeners hear of the request before it is submitted, so onRequest always comes before
        // the onComplete or onFailure for the same request.
        notifyRequest(request);
        backgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                // Starts as status 1 with no config and a 30-minute delay; performFetch overwrites
                // these on every path it handles itself.
                FetchResult result = new FetchResult();
                // performFetch catches only IOException. Any other throwable, for example from
                // reading the body or writing the cache, lands here as status 1 and is reported.
                try {
                    performFetch(request, result);
                } catch (Throwable e) {
                    // 捕获异常并设置到结果中
                    result.config = null;
                    result.status = 1;
                    result.error = e;
                    result.retryDelayMs = 30 * 60 * 1000L;
                    error = e;
                }
                // 投递到主线程中处理
                MainThreadHelper.runOnUiThread(false, new Runnable() {
                    @Override
                    public void run() {
                        // 应用配置
                        applyConfig(result.config);
                        // 安排下一次刷新
                        mainHandler.removeCallbacks(refreshRunnable);
                        // The delay comes from the server's expiry: ExpireInSeconds of 600 gives
                        // 600000 ms. A zero or negative value falls back to 1800000 ms (30
                        // minutes).
                        mainHandler.postDelayed(refreshRunnable, result.retryDelayMs <= 0 ? 30 * 60 * 1000L : result.retryDelayMs);
                        // 标识本次远程拉取结束
                        fetchInFlight = false;
                        // 如果处理失败
                        if (result.config == null) {
                            notifyFailure(request, result.status, result.error);
                        } else {
                            notifyResponse(request);
                        }
                    }
                });
                // 上报异常（如果有）
                MainThreadHelper.reportThrowable(debug, error);
            }
        });
    }

    // 应用配置
    private static void applyConfig(AdConfig config) {
        // A null or mismatching config leaves the previous adConfig in place, so a failed fetch
        // never clears units that are already usable.
        MainThreadHelper.confirmUiThread(debugMode);
        if (isConfigApplicable(config)) {
            adConfig = config;
        }
    }

    // 检测配置是否可用
    private static boolean isConfigApplicable(AdConfig config) {
        // Once an SDK has been started with given credentials, a config carrying different
        // credentials for that SDK is refused. A config whose credential fields are empty for that
        // SDK is still accepted.
        MainThreadHelper.confirmUiThread(debugMode);
        // 配置为空，则认为不可用
        if (config == null) {
            return false;
        }
        // 如果已用某个AdmobAppId初始化，则判断服务端是否不一致了
        if (admobAppId != null) {
            // Example: AdMob started with id X. A new id of X, or a blank one, passes; an id of Y
            // rejects the whole config.
            String latestAdmobAppId = config.admobAppId != null ? config.admobAppId.trim() : null;
            if (!TextUtils.isEmpty(latestAdmobAppId) && !admobAppId.equals(latestAdmobAppId)) {
                return false;
            }
        }
        // 如果已用mobPowerCredentials初始化，则判断服务端是否不一致了
        if (mobPowerCredentials != null) {
            String latestMobPowerAppId = config.mobPowerAppId != null ? config.mobPowerAppId.trim() : null;
            String latestMobPowerApiKey = config.mobPowerApiKey != null ? config.mobPowerApiKey.trim() : null;
            // Once either value is non-empty, both must equal the stored pair after trimming.
            // Example: stored (a, k) with new (a, null) fails the equals check and is rejected.
            if (!TextUtils.isEmpty(latestMobPowerAppId) || !TextUtils.isEmpty(latestMobPowerApiKey)) {
                if (!(mobPowerCredentials.first.equals(latestMobPowerAppId) && mobPowerCredentials.second.equals(latestMobPowerApiKey))) {
                    return false;
                }
            }
        }
        // 如果已用mobVistaCredentials初始化，则判断服务端是否不一致了
        if (mobVistaCredentials != null) {
            String latestMobVistaAppId = config.mobVistaAppId != null ? config.mobVistaAppId.trim() : null;
            String latestMobVistaApiKey = config.mobVistaApiKey != null ? config.mobVistaApiKey.trim() : null;
            if (!TextUtils.isEmpty(latestMobVistaAppId) || !TextUtils.isEmpty(latestMobVistaApiKey)) {
                if (!(mobVistaCredentials.first.equals(latestMobVistaAppId) && mobVistaCredentials.second.equals(latestMobVistaApiKey))) {
                    return false;
                }
            }
        }
        return true;
    }

    // 解析配置
    private static Pair<AdConfig, Long> parseConfig(String payload) {
        try {
            // Any exception from Gson or from the mapping below is caught at the bottom and
            // returns null, so callers only need to check for null.
            AdConfigServiceExpression response = new Gson().fromJson(payload, AdConfigServiceExpression.class);
            // 如果没有广告单元配置，则认为解析失败
            if (response == null || response.AdUnitDetails == null) {
                return null;
            }
            AdConfig result = new AdConfig();
            // 初始化广告单元映射
            result.adUnits = new HashMap<>();
            // 广告单元信息
            for (Map.Entry<String, List<AdUnitServiceExpression>> entry : response.AdUnitDetails.entrySet()) {
                if (entry == null) {
                    continue;
                }
                // 广告单元ID
                String rawAdUnitId = entry.getKey();
                // 该单元下的广告配置列表
                List<AdUnitServiceExpression> adUnitList = entry.getValue();
                // 去除空白后的广告单元ID
                String adUnitId = rawAdUnitId != null ? rawAdUnitId.trim() : null;
                // Entries with a blank id or an empty list are skipped. Two ids that are equal
                // after trimming end up under one key, and the later entry overwrites the earlier
                // one in the HashMap.
                if (TextUtils.isEmpty(adUnitId) || adUnitList == null || adUnitList.isEmpty()) {
                    continue;
                }
                // 按照优先级汇聚（SparseArray 按键升序排列）
                SparseArray<List<AdUnitConfig>> bucketsByLevel = new SparseArray<>();
                // 将每个广告单元进行处理
                for (AdUnitServiceExpression unit : adUnitList) {
                    if (unit == null) {
                        continue;
                    }
                    // 将服务端配置映射为内存配置模型
                    AdUnitConfig adUnit = AdUnitConfig.create(unit);
                    // Units that AdUnitConfig.create rejects are dropped here, so a unit list with
                    // no usable units yields no entry for that id.
                    if (adUnit == null) {
                        continue;
                    }
                    // SparseArray keeps its keys sorted in ascending order. Example: priorities 3,
                    // 1, 3 become [[p1], [first p3, second p3]], and units keep their server order
                    // within each level.
                    List<AdUnitConfig> bucket = bucketsByLevel.get(unit.AdPlacementPriority);
                    if (bucket == null) {
                        bucket = new ArrayList<>();
                        bucketsByLevel.put(unit.AdPlacementPriority, bucket);
                    }
                    bucket.add(adUnit);
                }
                // 按照 Priority 整理出一个 List 列表
                List<List<AdUnitConfig>> adUnits = new ArrayList<>();
                for (int i = 0, size = bucketsByLevel.size(); i < size; i++) {
                    List<AdUnitConfig> bucket = bucketsByLevel.valueAt(i);
                    if (bucket == null || bucket.isEmpty()) {
                        continue;
                    }
                    adUnits.add(bucket);
                }
                if (adUnits.isEmpty()) {
                    continue;
                }
                result.adUnits.put(adUnitId, adUnits);
            }
            // 整理 AdMobAppId（没有也没关系）
            try {
                // Each extra is Base64-decoded and then parsed as JSON. A missing, undecodable or
                // malformed extra, including a null result that fails on access, is swallowed and
                // leaves the field null.
                AdExtraServiceExpression extra = new Gson().fromJson(Base64Codec.decode(response.AdmobExtra, true), AdExtraServiceExpression.class);
                if (extra.AppId != null) {
                    result.admobAppId = extra.AppId.trim();
                }
            } catch (Throwable ignored) {
            }
            // 整理 MobPower平台的 AppId+ApiKey（没有也没关系）
            try {
                AdExtraServiceExpression extra = new Gson().fromJson(Base64Codec.decode(response.MobPowerExtra, true), AdExtraServiceExpression.class);
                // MobPower credentials are taken only when both AppId and ApiKey are present, so
                // the config never holds half a pair.
                if (extra.AppId != null && extra.ApiKey != null) {
                    result.mobPowerAppId = extra.AppId.trim();
                    result.mobPowerApiKey = extra.ApiKey.trim();
                }
            } catch (Throwable ignored) {
            }
            // 整理 MobVista平台的 AppId+ApiKey（没有也没关系）
            try {
                AdExtraServiceExpression extra = new Gson().fromJson(Base64Codec.decode(response.MobVistaExtra, true), AdExtraServiceExpression.class);
                if (extra.AppId != null && extra.ApiKey != null) {
                    result.mobVistaAppId = extra.AppId.trim();
                    result.mobVistaApiKey = extra.ApiKey.trim();
                }
            } catch (Throwable ignored) {
            }
            // The expiry is multiplied by 1000L, so the milliseconds value is computed in long
            // arithmetic.
            return new Pair<>(result, response.ExpireInSeconds * 1000L);
        } catch (Throwable ignored) {
            return null;
        }
    }

    // endregion

    // region [拉取监听]

    private static void notifyRequest(Request request) {
        MainThreadHelper.confirmUiThread(debugMode);
        if (listeners.isEmpty()) return;
        // Handlers are called on a copy of the set, so a handler may call addListener during the
        // callback without breaking the iteration.
        for (FetchCallback handler : new ArrayList<>(listeners)) {
            handler.onRequest(request);
        }
    }

    private static void notifyResponse(Request request) {
        MainThreadHelper.confirmUiThread(debugMode);
        if (listeners.isEmpty()) return;
        for (FetchCallback handler : new ArrayList<>(listeners)) {
            handler.onComplete(request);
        }
    }

    private static void notifyFailure(Request request, int status, Throwable error) {
        MainThreadHelper.confirmUiThread(debugMode);
        if (listeners.isEmpty()) return;
        for (FetchCallback handler : new ArrayList<>(listeners)) {
            handler.onFailure(request, status, error);
        }
    }

    // endregion

    // region [广告SDK初始化]

    @SuppressLint("MissingPermission")
    private static void initAdmob(String appId) {
        // admobAppId doubles as the once-per-process flag and as the value isConfigApplicable
        // compares new configs against.
        MainThreadHelper.confirmUiThread(debugMode);
        // 本次会话已初始化过 → 不重复处理
        if (admobAppId != null) {
            return;
        }
        // 确认最终 appId（优先使用服务端配置）
        String confirmId = null;
        // A non-empty server id replaces the argument. Example: config id S and argument A start
        // AdMob with S.
        if (adConfig != null && adConfig.admobAppId != null) {
            confirmId = adConfig.admobAppId.trim();
        }
        if (!TextUtils.isEmpty(confirmId)) {
            appId = confirmId;
        }
        if (appId != null) {
            appId = appId.trim();
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // 初始化 AdMob
        admobAppId = appId;
        try {
            MobileAds.initialize(appContext, admobAppId);
        } catch (Throwable ignored) {
        }
    }

    private static void initAudienceNetwork() {
        MainThreadHelper.confirmUiThread(debugMode);
        // 本次会话已初始化过 → 不重复处理
        if (!audienceNetworkInitPending) {
            return;
        }
        // 标识已经初始化过了
        audienceNetworkInitPending = false;
        // 初始化 Facebook
        try {
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
            AudienceNetworkAds.initialize(appContext);
        } catch (Throwable ignored) {
        }
    }

    private static void initMobPower(String appId, String apiKey) {
        MainThreadHelper.confirmUiThread(debugMode);
        // 本次会话已初始化过 → 不重复处理
        if (mobPowerCredentials != null) {
            return;
        }
        // 确认最终【AppId】【ApiKey】（优先使用服务端配置）
        String confirmAppId = null;
        String confirmApiKey = null;
        if (adConfig != null) {
            confirmAppId = adConfig.mobPowerAppId;
            confirmApiKey = adConfig.mobPowerApiKey;
        }
        if (confirmAppId != null) {
            confirmAppId = confirmAppId.trim();
        }
        if (confirmApiKey != null) {
            confirmApiKey = confirmApiKey.trim();
        }
        // Server credentials replace the arguments only when both are non-empty. A config with an
        // AppId but no ApiKey falls back to both arguments.
        if (!TextUtils.isEmpty(confirmAppId) && !TextUtils.isEmpty(confirmApiKey)) {
            appId = confirmAppId;
            apiKey = confirmApiKey;
        }
        if (appId != null) {
            appId = appId.trim();
        }
        if (apiKey != null) {
            apiKey = apiKey.trim();
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(apiKey)) {
            return;
        }
        // 初始化 MobPower
        mobPowerCredentials = new Pair<>(appId, apiKey);
        try {
            // 设置 SDK 全局选项
            SDK.SPEED_INIT = true;
            SDK.ALLOW_DOWNLOAD = false;
            // 真正的初始化
            SDK.init(appContext, mobPowerCredentials.first, mobPowerCredentials.second);
        } catch (Throwable ignored) {
        }
    }

    private static void initMobVista(String appId, String apiKey) {
        MainThreadHelper.confirmUiThread(debugMode);
        // 本次会话已初始化过 → 不重复处理
        if (mobVistaCredentials != null) {
            return;
        }
        // 确认最终【AppId】【ApiKey】（优先使用服务端配置）
        String confirmAppId = null;
        String confirmApiKey = null;
        if (adConfig != null) {
            confirmAppId = adConfig.mobVistaAppId;
            confirmApiKey = adConfig.mobVistaApiKey;
        }
        if (confirmAppId != null) {
            confirmAppId = confirmAppId.trim();
        }
        if (confirmApiKey != null) {
            confirmApiKey = confirmApiKey.trim();
        }
        // Same rule as MobPower: both server values must be non-empty for them to replace the
        // arguments.
        if (!TextUtils.isEmpty(confirmAppId) && !TextUtils.isEmpty(confirmApiKey)) {
            appId = confirmAppId;
            apiKey = confirmApiKey;
        }
        if (appId != null) {
            appId = appId.trim();
        }
        if (apiKey != null) {
            apiKey = apiKey.trim();
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(apiKey)) {
            return;
        }
        // 初始化 MobVista
        mobVistaCredentials = new Pair<>(appId, apiKey);
        try {
            // 获取 MobVista 广告SDK 管理器
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            // 生成初始化参数
            Map<String, String> options = sdk.getMVConfigurationMap(mobVistaCredentials.first, mobVistaCredentials.second);
            // 设置 SDK 全局选项
            MobVistaConstans.INIT_UA_IN = false;
            MobVistaConstans.NATIVE_SHOW_LOADINGPAGER = true;
            // 真正的初始化
            sdk.init(options, appContext);
        } catch (Throwable ignored) {
        }
    }

    // endregion

    // region [广告配置远程获取]

    private static synchronized OkHttpClient getHttpClient() {
        // The client is created lazily once, with default OkHttp settings; synchronization keeps
        // callers on different threads from creating two clients.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().build();
        }
        return httpClient;
    }

    private static void performFetch(Request request, final FetchResult result) {
        try {
            if (request == null) {
                throw new IOException("request is null!");
            }
            // 发送请求
            Response response = getHttpClient().newCall(request).execute();
            if (response == null) {
                throw new IOException("response is null!");
            }
            // An unsuccessful response is closed before throwing, and the resulting IOException
            // reports status 2.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("response is not successful!");
            }
            // 解析
            String payload = response.body().string();
            if (payload != null) {
                payload = payload.trim();
            }
            Pair<AdConfig, Long> parsed = parseConfig(payload);
            // 解析服务端配置失败
            if (parsed == null) {
                result.config = null;
                result.status = 3;
                result.error = null;
                result.retryDelayMs = 30 * 60 * 1000L;
                return;
            }
            // 解析成功，获得配置和缓存时间
            result.config = parsed.first;
            result.status = 0;
            result.error = null;
            // A non-positive expiry falls back to 30 minutes, matching the guard in fetchConfig.
            result.retryDelayMs = (parsed.second <= 0) ? 30 * 60 * 1000L : parsed.second;
            // 写入本地缓存
            ConfigStore.setValue(ConfigStore.ConfigKey.AdsConfig, payload);
        } catch (IOException e) {
            // Network failures and the explicit null-request, null-response and unsuccessful cases
            // all report status 2 with the exception attached.
            result.config = null;
            result.status = 2;
            result.error = e;
            result.retryDelayMs = 30 * 60 * 1000L;
        }
    }

    // endregion

}
