package com.garterel.promo.diskon.adview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.fenreto.bali.baliadssdk.lib.nativead.ad.c;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * Shows a native ad inside Flutter as a platform view. creationParams must contain "unitId",
 * because a missing key makes the toString call throw.
 */
public class AdPlatformView implements PlatformView {

    private View view;
    private c nativeAd;

    public AdPlatformView(Context context, BinaryMessenger messenger, int id, Map<Object, Object> creationParams){
        Object unitId = creationParams.get("unitId");
        String adUnit = unitId.toString();
        nativeAd = c.c(adUnit);
        // If no ad object comes back, the listener and view setup are skipped and getView returns
        // null.
        if(nativeAd != null) {
            nativeAd.a(new c.a_2() {
                // Impression
                @Override
                public void a() {
                    // Impression and click events send the same two parameter keys, so a key
                    // change must be made in both.
                    Bundle bundle = new Bundle();
                    bundle.putString("AdPlacementName", nativeAd.a().c());
                    bundle.putString("AdPlacementId", nativeAd.a().b());
                    FirebaseAnalytics.getInstance(context).logEvent("ad_impression_conversion", bundle);
                }

                // Click
                @Override
                public void b() {
                    Bundle bundle = new Bundle();
                    bundle.putString("AdPlacementName", nativeAd.a().c());
                    bundle.putString("AdPlacementId", nativeAd.a().b());
                    FirebaseAnalytics.getInstance(context).logEvent("ad_click_conversion", bundle);
                }
            });

            view = nativeAd.b();
        }
        // This runs whether or not an ad object was returned.
        c.b(adUnit);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {
        // dispose can run for a view that got no ad, so the null check is needed.
        if (nativeAd != null) {
            nativeAd.c();
        }
    }
}
