// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by any registry here): base of the
// plain native ads the stand-in AdLoader answers with; its texts name the unit, its images are plain URLs.
package com.google.android.gms.ads.formats;

import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    final String adUnitId;
    private AdListener listener;
    private boolean impressionRecorded;

    NativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public static final class Image {
        private final Uri uri;

        Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    Image image(String suffix) {
        // Every image is a made-up URL built from the unit id, and this Image offers only a URI,
        // while the SDK's images come with each ad and also give a drawable.
        return new Image(Uri.parse("http://img.example/ad/" + Uri.encode(adUnitId) + suffix + ".png"));
    }

    public List<Image> getImages() {
        return Collections.singletonList(image(""));
    }

    public CharSequence getHeadline() {
        return "Ad " + adUnitId;
    }

    public CharSequence getBody() {
        return "Sponsored by unit " + adUnitId;
    }

    public abstract CharSequence getCallToAction();

    public void destroy() {
        listener = null;
    }

    // Clicks on the bound asset views open the ad; the impression counts once the ad view is on screen.
    void bind(View adView, List<View> assetViews) {
        for (View assetView : assetViews) {
            assetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdOpened();
                    }
                }
            });
        }
        if (adView.isAttachedToWindow()) {
            recordImpression();
        } else {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    recordImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void recordImpression() {
        if (!impressionRecorded && listener != null) {
            impressionRecorded = true;
            listener.onAdImpression();
        }
    }
}
