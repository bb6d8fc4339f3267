/*
 * Carries a native ad in the deal list as a placeholder deal of type NATIVE_AD, with every other
 * deal field empty or zero and the ad object kept alongside.
 */
package com.garterel.promo.diskon.model;

import androidx.annotation.NonNull;

import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;

public class NativeAdItem extends DealInfo {
    private BaliNativeAd nativeAd;

    public NativeAdItem(int id, @NonNull BaliNativeAd nativeAd) {
        super(id, DealType.NATIVE_AD);
        this.nativeAd = nativeAd;
    }

    public BaliNativeAd getNativeAd() {
        return nativeAd;
    }
}
