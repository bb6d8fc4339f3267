/*
 * Supplies a native ad as a view that Flutter can embed, and logs its impressions and clicks to
 * Firebase Analytics. The constructor reads the unit id from the creation parameters, fetches any
 * ad object for that unit, attaches the listener and takes the ad's view. If that yields no view,
 * it falls back to an empty View, and it then asks the SDK to load the unit. getView returns the
 * resolved view, and dispose releases the ad object when there is one.
 */
package com.garterel.promo.diskon.adview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class AdPlatformView implements PlatformView {

    private View view;
    private BaliNativeAd nativeAd;

    public AdPlatformView(Context context, BinaryMessenger messenger, int id, Map<Object, Object> creationParams){
        // creationParams is the map sent from Flutter, and the unitId entry is turned into a
        // String with toString.
        Object unitId = creationParams.get("unitId");
        String adUnit = unitId.toString();
        nativeAd = BaliNativeAd.getAd(adUnit);
        // If no ad object comes back, the listener and view setup are skipped and getView returns
        // an empty view, since the host needs a view to embed.
        if(nativeAd != null) {
            nativeAd.setImpressionListener(new BaliNativeAd.ImpressionListener() {
                // Impression
                @Override
                public void onImpression() {
                    Bundle bundle = new Bundle();
                    bundle.putString("AdPlacementName", nativeAd.getAdInfo().getName());
                    bundle.putString("AdPlacementId", nativeAd.getAdInfo().getId());
                    // Both events carry the placement name and id from the ad info, so impressions
                    // and clicks can be matched per placement.
                    FirebaseAnalytics.getInstance(context).logEvent("ad_impression_conversion", bundle);
                }

                // Click
                @Override
                public void onClick() {
                    Bundle bundle = new Bundle();
                    bundle.putString("AdPlacementName", nativeAd.getAdInfo().getName());
                    bundle.putString("AdPlacementId", nativeAd.getAdInfo().getId());
                    FirebaseAnalytics.getInstance(context).logEvent("ad_click_conversion", bundle);
                }
            });

            view = nativeAd.getView();
        }
        if (view == null) {
            view = new View(context);
        }
        // loadAd runs whether or not getAd returned an ad.
        BaliNativeAd.loadAd(adUnit);
    }

    @Override
    public View getView() {
        // The same instance is returned for the whole life of this object.
        return view;
    }

    @Override
    public void dispose() {
        if (nativeAd != null) {
            nativeAd.release();
        }
    }
}
