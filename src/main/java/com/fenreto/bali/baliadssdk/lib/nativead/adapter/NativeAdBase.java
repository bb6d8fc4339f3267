/*
 * Abstract base for native ad loaders. The static create factory picks a concrete loader from the
 * unit config's type, and the constructor validates and stores the inputs that every loader
 * shares. Subclasses implement loadAds to produce NativeAdCache entries. create never throws: any
 * platform mismatch, unknown type or construction failure comes back as null.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import android.text.TextUtils;
import android.util.Pair;

import java.util.List;

abstract class NativeAdBase {
    abstract List<NativeAdCache> loadAds();

    static NativeAdBase create(String adPlatform, String unitId, com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig adUnitConfig, Pair<String, String> adKeys, Pair<String, String> adExtras, Pair<String, String> adOptions, com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdFactory adFactory, com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.RequestFactory requestFactory, com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdEventListener adEventListener, com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.ImageListener imageListener) {
        try {
            // A null adPlatform means no filter. Otherwise it must equal the config type ignoring
            // case, so "admob" selects an ADMOB unit. A blank string never matches, because the
            // type is never empty.
            adPlatform = adPlatform == null ? null : adPlatform.trim();
            if (adPlatform != null) {
                if (!adUnitConfig.getType().equalsIgnoreCase(adPlatform)) {
                    return null;
                }
            }
            // The cases are uppercase because AdUnitConfig stores the type uppercased. An unlisted
            // type falls through to null, and only the OWN loader also receives requestFactory. A
            // null adUnitConfig or an exception from a loader constructor is caught below and also
            // gives null.
            switch (adUnitConfig.getType()) {
                case "OWN":
                    return new OwnAdLoader(unitId, adUnitConfig, adKeys, adExtras, adOptions, adFactory, requestFactory, adEventListener, imageListener);
                case "ADMOB":
                    return new AdmobNativeLoader(unitId, adUnitConfig, adKeys, adExtras, adOptions, adFactory, adEventListener, imageListener);
                case "MOPUB":
                    return new MopubNativeAdLoader(unitId, adUnitConfig, adKeys, adExtras, adOptions, adFactory, adEventListener, imageListener);
                case "FB":
                    return new FacebookNativeAdLoader(unitId, adUnitConfig, adKeys, adExtras, adOptions, adFactory, adEventListener, imageListener);
            }
        } catch (Throwable tr) {
        }
        return null;
    }

    protected final String unitId;
    protected final com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig adUnitConfig;
    protected final Pair<String, String> adKeys;
    protected final Pair<String, String> adExtras;
    protected final Pair<String, String> adOptions;
    protected final com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdFactory adFactory;
    /**
     * The field adEventListener holds the AdEventListener argument and imageListener holds the ImageListener, so keep
     * the constructor argument order.
     */
    protected final com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdEventListener adEventListener;
    protected final com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.ImageListener imageListener;

    protected NativeAdBase(String unitId, com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig adUnitConfig, Pair<String, String> adKeys, Pair<String, String> adExtras, Pair<String, String> adOptions, com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdFactory adFactory, com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdEventListener adEventListener, com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.ImageListener imageListener) {
        // unitId is trimmed and must not be blank, so " " throws here and create turns that into
        // null.
        this.unitId = TextUtils.isEmpty(unitId == null ? null : unitId.trim()) ? null : unitId.trim();
        if (this.unitId == null) throw new IllegalArgumentException("unitId is empty!");
        if (adUnitConfig == null) throw new IllegalArgumentException("adUnitConfig is null!");
        this.adUnitConfig = adUnitConfig;
        // Keys, extras, options and the factory are stored as passed, without null checks.
        this.adKeys = adKeys;
        this.adExtras = adExtras;
        this.adOptions = adOptions;
        this.adFactory = adFactory;
        this.adEventListener = adEventListener;
        this.imageListener = imageListener;
    }
}
