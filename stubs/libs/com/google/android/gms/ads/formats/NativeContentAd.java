// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by any registry here): a plain content ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeContentAd(String adUnitId, AdListener listener) {
        super(adUnitId, listener);
    }

    @Override
    public CharSequence getCallToAction() {
        return "Open";
    }

    public Image getLogo() {
        return image("_logo");
    }

    public CharSequence getAdvertiser() {
        // Built from the unit id; in the SDK the advertiser text comes with each ad.
        return "Advertiser of " + adUnitId;
    }
}
