// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by any registry here): a plain app install ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public NativeAppInstallAd(String adUnitId, AdListener listener) {
        super(adUnitId, listener);
    }

    @Override
    public CharSequence getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return image("_icon");
    }

    public CharSequence getStore() {
        return "Google Play";
    }

    public CharSequence getPrice() {
        return "Free";
    }

    /**
     * Always 4.5 for every ad; the SDK gives each ad's own rating, which can be null.
     */
    public Double getStarRating() {
        return 4.5;
    }
}
