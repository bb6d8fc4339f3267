/*
 * Declares the contract each native ad view adapter fills: report its ad type, expose image URIs,
 * build its View, accept an impression listener, and release or destroy.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import android.net.Uri;
import android.view.View;

import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.AdType;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd.ImpressionListener;

import java.util.List;

abstract class AdViewBase {
    abstract AdType getAdType();

    abstract void destroy();

    abstract void release();

    abstract void setImpressionListener(ImpressionListener listener);

    abstract List<Uri> getImageUrls();

    abstract View createView();
}
