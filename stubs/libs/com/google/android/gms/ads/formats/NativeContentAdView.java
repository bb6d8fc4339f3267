// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by any registry here): content ad view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) {
        addAsset(view);
    }

    public void setAdvertiserView(View view) {
        addAsset(view);
    }
}
