// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by any registry here): base of the
// native ad views; setNativeAd binds the asset views set before it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addAsset(View view) {
        if (view != null && !assetViews.contains(view)) {
            assetViews.add(view);
        }
    }

    public void setHeadlineView(View view) {
        addAsset(view);
    }

    public void setCallToActionView(View view) {
        addAsset(view);
    }

    public void setBodyView(View view) {
        addAsset(view);
    }

    public void setImageView(View view) {
        addAsset(view);
    }

    public void setMediaView(MediaView view) {
        addAsset(view);
    }

    public void setNativeAd(NativeAd ad) {
        if (ad != null) {
            ad.bind(this, assetViews);
        }
    }

    public void destroy() {
        for (View view : assetViews) {
            view.setOnClickListener(null);
        }
        assetViews.clear();
    }
}
