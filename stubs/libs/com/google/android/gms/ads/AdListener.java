// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by any registry here): ad event callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }
}
