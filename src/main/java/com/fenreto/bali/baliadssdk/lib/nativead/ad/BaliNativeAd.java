/*
 * Public entry point for native ads, with a static side and an instance side. The static methods
 * forward settings, preload requests and lookups to NativeAdCache, keyed by ad location name.
 * getAd takes a cached ad for a location and wraps it. The instance methods then forward listener
 * setup, view access, ad info and release to that wrapped object. The nested interfaces are the
 * callbacks and factories a host app supplies through the static setters.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.ad;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig;
import com.fenreto.bali.baliadssdk.lib.nativead.adapter.NativeAdCache;

import okhttp3.Request;

// 对外暴露的一个广告类
public final class BaliNativeAd {

    private final NativeAdCache delegate;

    // 填充 AdMob 应用 id
    public static void setAdmobAppId(String admobAppId) {
        NativeAdCache.setAdmobAppId(admobAppId);
    }

    // 设置获取 Ad 句柄的回调
    public static void setAdFactory(AdFactory adFactory) {
        NativeAdCache.setAdFactory(adFactory);
    }

    // 设置加载图片的回调
    public static void setImageListener(ImageListener imageListener) {
        NativeAdCache.setImageListener(imageListener);
    }

    // 设置广告事件的回调
    public static void setEventListener(AdEventListener eventListener) {
        NativeAdCache.setAdEventListener(eventListener);
    }

    // 预加载某个位置的广告，不需要完成回调
    public static void loadAd(String adLocationName) {
        loadAd(adLocationName, null);
    }

    // 提前加载某个位置的广告
    public static void loadAd(String adLocationName, PrepareListener prepareListener) {
        // Preloading always passes null as the first argument, and the listener itself may be null
        // when no completion callback is wanted.
        NativeAdCache.prepareAd(null, adLocationName, prepareListener);
    }

    // 获取某个位置的广告，没有则返回 null
    public static BaliNativeAd getAd(String adLocationName) {
        // A null from takeAd means there is no ad for this location, so null is returned before
        // the constructor, whose null check would otherwise throw.
        NativeAdCache ad = NativeAdCache.takeAd(adLocationName);
        if (ad == null) return null;
        return new BaliNativeAd(ad);
    }

    // 查询某个位置是否有广告
    public static boolean hasAd(String adLocationName) {
        return NativeAdCache.hasAd(adLocationName);
    }

    // 设置监听器，用来监听广告点击/展示
    public void setImpressionListener(ImpressionListener impressionListener) {
        this.delegate.setImpressionListener(impressionListener);
    }

    public AdUnitConfig getAdInfo() {
        return delegate.getAdUnitConfig();
    }

    public View getView() {
        return delegate.getView();
    }

    public void release() {
        this.delegate.release();
    }

    // 私有构造方法
    private BaliNativeAd(NativeAdCache impl) {
        // Fails fast on null so that every instance method can forward to delegate without its own
        // check.
        if (impl == null) {
            throw new IllegalArgumentException("baliNativeAdInternal is null!");
        }
        this.delegate = impl;
    }


    public interface ImpressionListener {
        // 触发展示回调
        void onImpression();

        // 触发点击回调
        void onClick();
    }

    //  广告句柄
    public interface AdFactory {
        /**
         * The five overloads differ only in the params type, so the compiler chooses which one
         * runs from the argument count and the static type of the second argument.
         */
        BaliOwnAd createAd(String adUnitId, BaliOwnAd.BaliOwnAdParams params);

        AdmobAppInstallAd createAd(String adUnitId, AdmobAppInstallAd.AdmobAppInstallParams params);

        AdViewIds createAd(String adUnitId, AdViewIds.AdViewIdsBuilder params, int width, int height);

        AdConfig createAd(String adUnitId, AdConfig.AdConfigBuilder params);

        AdViewBinders createAd(String adUnitId, AdViewBinders.ViewIdMap params);
    }

    public enum AdType {
        BaliOwnAd,
        AdmobAppInstallAd,
        AdmobContentAd,
        FacebookAd,
        MopubAd
    }

    /**
     * Implementers must supply both overloads; one of them also receives an ImageView.
     */
    public interface ImageListener {
        void onImageReady(String adUnitId, AdType sourceType, Uri imageUri);

        void onImageReady(String adUnitId, AdType sourceType, Uri imageUri, ImageView imageView);
    }

    public interface PrepareListener {
        void onPrepareAdFinished();
    }

    // 构造广告请求
    public interface RequestFactory {
        Request buildRequest(String unitId, AdUnitConfig adUnitConfig);
    }

    public interface AdEventListener {
        void onAdLoaded(String unitId, AdUnitConfig adUnitConfig, boolean timedOut);

        void onAdTracked(String requestId, String unitId, AdUnitConfig adUnitConfig, boolean success, long durationMillis, String failMessage);

        void onAdRequested(String requestId, String unitId, AdUnitConfig adUnitConfig);
    }
}
