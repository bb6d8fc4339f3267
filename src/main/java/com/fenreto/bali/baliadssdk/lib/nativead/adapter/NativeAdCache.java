/*
 * Caches loaded native ads per placement and hands them out on the UI thread. prepareAd snapshots
 * the static configuration, runs loadSubAds on a background thread, then posts back to the UI
 * thread to clear the in-flight mark, report image URLs, append the results to the placement's
 * list and fire every PrepareListener registered in the meantime. loadSubAds tries the unit groups
 * in order, loading one group's units in parallel and stopping at the first group that yields any
 * ad. takeAd and hasAd share pollAd, which evicts and releases expired entries from the front of a
 * placement's list. The three static collections are read and written only behind checkUiThread
 * calls or inside runnables posted with runOnUiThread.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade;
import com.fenreto.bali.baliadssdk.lib.base.config.ThreadUtil;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class NativeAdCache {
    /**
     * setAdmobAppId puts the AdMob app id in the first slot and always leaves the second null.
     */
    private static Pair<String, String> adKeys = new Pair<>(null, null);
    private static Pair<String, String> adExtras = new Pair<>(null, null);
    private static Pair<String, String> adOptions = new Pair<>(null, null);

    private static BaliNativeAd.AdFactory adFactory = null;
    /**
     * Defaults to a method reference, so a fetch always has a request factory even if no other one
     * is assigned.
     */
    private static BaliNativeAd.RequestFactory requestFactory = AdsFacade::buildOwnAdRequest;
    private static BaliNativeAd.ImageListener imageListener = null;
    private static BaliNativeAd.AdEventListener adEventListener = null;

    /**
     * Keyed by the trimmed placement; each list keeps ads in arrival order, and pollAd always
     * serves from the front.
     */
    private final static Map<String, List<NativeAdCache>> adsByPlacement = new HashMap<>();
    /**
     * Placements with a background fetch running; a second prepareAd for the same key only
     * registers its listener and starts nothing.
     */
    private static final Set<String> inFlightKeys = new HashSet<>();
    /**
     * LinkedHashSet ignores a listener registered twice for the same placement and fires the rest
     * in registration order.
     */
    private static final Map<String, Set<BaliNativeAd.PrepareListener>> pendingCallbacks = new HashMap<>();

    private final AdViewBase rawAdShell;
    private final AdUnitConfig adUnitConfig;
    /**
     * Taken from elapsedRealtime at construction, so expiry in isValid is not affected by
     * wall-clock changes.
     */
    private final long createdAtMillis;

    /**
     * Both arguments are required; a null for either throws IllegalArgumentException.
     */
    NativeAdCache(AdUnitConfig adUnitConfig, AdViewBase baliRawAdShell) {
        if (adUnitConfig == null) {
            throw new IllegalArgumentException("adUnitConfig is null!");
        }

        this.adUnitConfig = adUnitConfig;

        if (baliRawAdShell == null) {
            throw new IllegalArgumentException("baliRawAdShell is null!");
        }

        this.rawAdShell = baliRawAdShell;
        this.createdAtMillis = SystemClock.elapsedRealtime();
    }

    /**
     * 设置 AdMob 应用 id
     *
     * @param admobAppId AdMob 应用 id
     */
    public static void setAdmobAppId(String admobAppId) {
        ThreadUtil.checkUiThread();
        // A new Pair replaces the old one, so snapshots already taken by a running fetch keep the
        // values they captured.
        adKeys = new Pair<>(admobAppId, null);
    }

    /**
     * AdFactory监听器
     *
     * @param adFactoryListener AdFactory监听
     */
    public static void setAdFactory(BaliNativeAd.AdFactory adFactoryListener) {
        ThreadUtil.checkUiThread();
        adFactory = adFactoryListener;
    }

    /**
     * ImageLoader监听器
     *
     * @param imageLoaderListener imageLoader监听
     */
    public static void setImageListener(BaliNativeAd.ImageListener imageLoaderListener) {
        ThreadUtil.checkUiThread();
        imageListener = imageLoaderListener;
    }

    /**
     * 广告事件监听器
     *
     * @param adEventListener 广告事件监听
     */
    public static void setAdEventListener(BaliNativeAd.AdEventListener adEventListener) {
        ThreadUtil.checkUiThread();
        NativeAdCache.adEventListener = adEventListener;
    }

    /**
     * 预加载接口
     *
     * @param adPlatform      传给广告加载的key
     * @param adPlacement     广告位
     * @param prepareListener 预加载回调
     */
    public static void prepareAd(final String adPlatform,
                                 String adPlacement,
                                 final BaliNativeAd.PrepareListener prepareListener) {
        ThreadUtil.checkUiThread();
        // Trimming makes " home " and "home" share one cache entry, one in-flight mark and one
        // listener set.
        final String adPlacementKey = adPlacement == null ? null : adPlacement.trim();
        // An empty key or an already cached valid ad completes at once through runOnUiThread
        // without fetching; hasAd also evicts expired ads at the head of the list.
        if (TextUtils.isEmpty(adPlacementKey) || hasAd(adPlacementKey)) {
            if (prepareListener != null) {
                ThreadUtil.runOnUiThread(true, new Runnable() {
                    @Override
                    public void run() {
                        prepareListener.onPrepareAdFinished();
                    }
                });
            }
            return;
        }

        // Registering before the in-flight check lets a caller who arrives while a fetch is
        // running still be notified when that fetch ends.
        registerCallback(adPlacementKey, prepareListener);

        if (inFlightKeys.contains(adPlacementKey)) {
            return;
        }

        inFlightKeys.add(adPlacementKey);

        final List<List<AdUnitConfig>> adUnitGroups = AdsFacade.getAdUnitGroups(adPlacementKey);
        // Statics are copied on the UI thread so the background load works from one consistent set
        // of values even if a setter runs meanwhile.
        final Pair<String, String> adKeysLocal = adKeys;
        final Pair<String, String> adExtrasLocal = adExtras;
        final Pair<String, String> adOptionsLocal = adOptions;
        final BaliNativeAd.AdFactory adFactoryLocal = NativeAdCache.adFactory;
        final BaliNativeAd.RequestFactory requestFactoryLocal = NativeAdCache.requestFactory;
        final BaliNativeAd.AdEventListener adEventListenerLocal = adEventListener;
        final BaliNativeAd.ImageListener imageListenerLocal = NativeAdCache.imageListener;
        ThreadUtil.runInBackground("FetchAd-" + adPlacementKey, new Runnable() {
            @Override
            public void run() {
                List<NativeAdCache> baliAdsLocal = null;
                Throwable errorLocal = null;

                // 拉广告创建ad
                try {
                    baliAdsLocal = loadSubAds(adPlatform,
                            adPlacementKey,
                            adUnitGroups,
                            adKeysLocal,
                            adExtrasLocal,
                            adOptionsLocal,
                            adFactoryLocal,
                            requestFactoryLocal,
                            adEventListenerLocal,
                            imageListenerLocal);
                } catch (Throwable e) {
                    errorLocal = e;
                }

                final List<NativeAdCache> baliAds = baliAdsLocal;
                final Throwable error = errorLocal;
                ThreadUtil.runOnUiThread(false, new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on success and on failure alike; otherwise the placement would
                        // stay marked and later prepareAd calls would never fetch again.
                        inFlightKeys.remove(adPlacementKey);
                        //通知广告图片资源
                        if (baliAds != null) {
                            // Each non-null image URL of each loaded ad is reported with the
                            // placement key and the ad's type.
                            if (imageListener != null) {
                                for (NativeAdCache baliAd : baliAds) {
                                    if (baliAd == null) {
                                        continue;
                                    }
                                    final List<Uri> imageUrls = baliAd.rawAdShell.getImageUrls();
                                    if (imageUrls == null) {
                                        continue;
                                    }
                                    for (final Uri imageUrl : imageUrls) {
                                        if (imageUrl != null && imageListener != null) {
                                            imageListener.onImageReady(adPlacementKey,
                                                    baliAd.getAdType(),
                                                    imageUrl);
                                        }
                                    }
                                }
                            }
                            // New ads go behind any already cached for the placement, so older ads
                            // are handed out first.
                            List<NativeAdCache> adsReady = adsByPlacement.get(adPlacementKey);
                            if (null == adsReady) {
                                adsReady = new LinkedList<>();
                                adsByPlacement.put(adPlacementKey, adsReady);
                            }
                            adsReady.addAll(baliAds);
                        }

                        // Listeners fire whether the fetch found ads, found none, or threw;
                        // baliAds is null only when loadSubAds threw.
                        notifyCallbacks(adPlacementKey);
                    }
                });
                // The error is rethrown on the background thread only after the cleanup has been
                // posted.
                if (error != null) {
                    throw new RuntimeException(error);
                }
            }
        });
    }

    /**
     * 根据广告位拿广告
     *
     * @param adPlacement 广告位
     * @return 广告
     */
    public static NativeAdCache takeAd(String adPlacement) {
        ThreadUtil.checkUiThread();
        // Removes the ad it returns, so each cached ad is handed out once; returns null when no
        // unexpired ad is left.
        return pollAd(adPlacement, true);
    }

    /**
     * 广告位是否有广告
     *
     * @param adPlacement 广告位
     * @return 是否有广告
     */
    public static boolean hasAd(String adPlacement) {
        ThreadUtil.checkUiThread();
        // Peeks without taking, but still evicts and releases expired ads ahead of the first valid
        // one.
        return null != pollAd(adPlacement, false);
    }

    /**
     * Example: list [expired A, valid B, C]; with delete false, A is removed and released, B is
     * returned and the list becomes [B, C]; with delete true, the list becomes [C]. If every entry
     * has expired, the list is emptied and null is returned.
     */
    private static NativeAdCache pollAd(String adPlacement, boolean delete) {
        ThreadUtil.checkUiThread();
        adPlacement = adPlacement == null ? null : adPlacement.trim();
        if (TextUtils.isEmpty(adPlacement)) {
            return null;
        }
        List<NativeAdCache> adsReady = adsByPlacement.get(adPlacement);
        if (null == adsReady) {
            return null;
        }
        NativeAdCache baliAdCache = null;
        Iterator<NativeAdCache> iterator = adsReady.iterator();
        while (iterator.hasNext()) {
            baliAdCache = iterator.next();
            if (baliAdCache.isValid()) {
                if (delete) {
                    iterator.remove();
                }
                break;
            }
            iterator.remove();
            // The expired ad is unlinked first and then released.
            baliAdCache.release();
            //继续遍历链表删除
            baliAdCache = null;
        }
        return baliAdCache;
    }

    /**
     * Groups act as fallbacks: with groups [[u1, u2], [u3]], u3 is tried only if neither u1 nor u2
     * produced an ad. The result is never null, only empty.
     */
    private static List<NativeAdCache> loadSubAds(final String adPlatform,
                                                  String adPlacementKey,
                                                  List<List<AdUnitConfig>> adUnitGroups,
                                                  final Pair<String, String> adKeysLocal,
                                                  final Pair<String, String> adExtrasLocal,
                                                  final Pair<String, String> adOptionsLocal,
                                                  final BaliNativeAd.AdFactory adFactory,
                                                  final BaliNativeAd.RequestFactory requestFactory,
                                                  final BaliNativeAd.AdEventListener adEventListener,
                                                  final BaliNativeAd.ImageListener imageListener) {
        final List<NativeAdCache> baliAds = new ArrayList<>();
        adPlacementKey = adPlacementKey == null ? null : adPlacementKey.trim();
        if (TextUtils.isEmpty(adPlacementKey)) {
            return baliAds;
        }
        if (adUnitGroups == null || adUnitGroups.isEmpty()) {
            return baliAds;
        }
        for (List<AdUnitConfig> adUnits : adUnitGroups) {
            if (adUnits == null || adUnits.isEmpty()) {
                continue;
            }
            // One slot per unit, indexed by subIndex, so results join the output in config order
            // whatever order the loads finish in.
            final List[] baliAdArray = new List[adUnits.size()];
            // Every unit counts down exactly once: skipped units immediately, started ones in
            // their runnable after the try/catch, so a throwing load still releases the wait.
            final CountDownLatch subCountDownLatch = new CountDownLatch(adUnits.size());
            for (int subIndex = 0; subIndex < adUnits.size(); ++subIndex) {
                final AdUnitConfig adUnitConfig = adUnits.get(subIndex);
                // A null config gets chance 0 and is never created.
                final float probability =
                        adUnitConfig == null ? 0.0f : adUnitConfig.getChance();
                NativeAdBase subAd = null;
                // nextFloat lies in [0, 1), so a chance of 0.3 creates the unit about 30% of the
                // time, 1 or more always, 0 or less never; adding subIndex to the seed gives each
                // unit in a pass its own seed.
                if (new Random(System.currentTimeMillis() + subIndex)
                        .nextFloat() < probability) {
                    subAd = NativeAdBase.create(adPlatform,
                            adPlacementKey,
                            adUnitConfig,
                            adKeysLocal,
                            adExtrasLocal,
                            adOptionsLocal,
                            adFactory,
                            requestFactory,
                            adEventListener,
                            imageListener);
                }
                // create may also return null, which is counted the same as a skipped unit.
                if (null == subAd) {
                    subCountDownLatch.countDown();
                } else {
                    final int baliAdArrayIndex = subIndex;
                    final NativeAdBase subAdLocal = subAd;
                    ThreadUtil.runInBackground("SubFetchAd-" + subIndex + "-" + adPlacementKey,
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        baliAdArray[baliAdArrayIndex] = subAdLocal.loadAds();
                                    } catch (Throwable e) {
                                        //ignore
                                    }
                                    subCountDownLatch.countDown();
                                }
                            });
                }
            }
            try {
                // An interrupt ends the wait early; slots whose loads have not finished still read
                // as null and are skipped below.
                subCountDownLatch.await();
            } catch (InterruptedException e) {
                //ignore
            }
            for (List<NativeAdCache> baliAdList : baliAdArray) {
                if (baliAdList != null) {
                    baliAds.addAll(baliAdList);
                }
            }
            // Stops at the first group that produced at least one ad; later groups are not tried.
            if (!baliAds.isEmpty()) {
                break;
            }
        }
        return baliAds;
    }

    private static void registerCallback(String adPlacementKey,
                                         BaliNativeAd.PrepareListener prepareListener) {
        ThreadUtil.checkUiThread();
        // A null listener is simply not stored; the key is trimmed to match prepareAd's keys.
        if (prepareListener == null) {
            return;
        }
        adPlacementKey = adPlacementKey == null ? null : adPlacementKey.trim();
        if (TextUtils.isEmpty(adPlacementKey)) {
            return;
        }
        Set<BaliNativeAd.PrepareListener> listeners = pendingCallbacks.get(adPlacementKey);
        if (null == listeners) {
            listeners = new LinkedHashSet<>();
            pendingCallbacks.put(adPlacementKey, listeners);
        }
        listeners.add(prepareListener);
    }

    private static void notifyCallbacks(String adPlacementKey) {
        ThreadUtil.checkUiThread();
        adPlacementKey = adPlacementKey == null ? null : adPlacementKey.trim();
        if (TextUtils.isEmpty(adPlacementKey)) {
            return;
        }
        // Removing the whole set means each registration fires at most once; a later prepareAd
        // must register again.
        final Set<BaliNativeAd.PrepareListener> listeners = pendingCallbacks.remove(adPlacementKey);
        if (listeners != null) {
            for (BaliNativeAd.PrepareListener listener : listeners) {
                listener.onPrepareAdFinished();
            }
        }
    }

    /**
     * 添加广告监听
     *
     * @param impressionListener 广告监听器
     */
    public void setImpressionListener(BaliNativeAd.ImpressionListener impressionListener) {
        ThreadUtil.checkUiThread();
        // Delegates to the shell, which does the impression tracking.
        rawAdShell.setImpressionListener(impressionListener);
    }

    /**
     * 获取广告配置
     *
     * @return 广告配置
     */
    public AdUnitConfig getAdUnitConfig() {
        ThreadUtil.checkUiThread();
        return adUnitConfig;
    }

    /**
     * 获取广告View
     *
     * @return 广告View
     */
    public View getView() {
        ThreadUtil.checkUiThread();
        // Builds the view through the shell each time it is called.
        return rawAdShell.createView();
    }

    /**
     * 获取广告类型
     *
     * @return 广告类型
     */
    public BaliNativeAd.AdType getAdType() {
        ThreadUtil.checkUiThread();
        return rawAdShell.getAdType();
    }

    /**
     * 释放广告
     */
    public void release() {
        ThreadUtil.checkUiThread();
        // Also called by pollAd on ads it evicts as expired.
        rawAdShell.release();
    }

    private boolean isValid() {
        ThreadUtil.checkUiThread();
        // The expire time is added to elapsed milliseconds. Example: created at 10000 with an
        // expire time of 60000, the ad stays valid up to and including 70000.
        return SystemClock.elapsedRealtime() <=
                createdAtMillis + adUnitConfig.getExpireTime();
    }
}
