// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by any registry here): app install ad view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) {
        addAsset(view);
    }

    public void setStoreView(View view) {
        addAsset(view);
    }

    public void setPriceView(View view) {
        addAsset(view);
    }

    public void setStarRatingView(View view) {
        addAsset(view);
    }
}
