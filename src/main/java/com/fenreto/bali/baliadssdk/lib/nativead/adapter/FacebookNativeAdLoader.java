/*
 * Loads Facebook native ads for one ad unit and wraps each loaded ad so it can later be drawn into
 * an inflated layout and report impressions and clicks. loadAds blocks its caller while a
 * UI-thread task schedules getRequestCount staggered requests. Each request counts down a shared
 * latch from its error, load or exception path. A background task waits on that latch and hands
 * the list of loaded ads back through a queue, then the caller reports the outcome to the event
 * listener. Each request owns a pair of one-element Runnable arrays that the SDK listener reads
 * and FacebookNativeAdHolder fills, which is how SDK impressions and clicks reach the listener set
 * on the holder.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade;
import com.fenreto.bali.baliadssdk.lib.base.config.ThreadUtil;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdConfig;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Facebook adapter of NativeAdBase: loadAds fetches the ads, and each ad it returns is held by a
 * FacebookNativeAdHolder that binds it to the factory's layout.
 */
final class FacebookNativeAdLoader extends NativeAdBase {
    FacebookNativeAdLoader(String unitId,
                             AdUnitConfig adUnitConfig,
                             Pair<String, String> adKeys,
                             Pair<String, String> adExtras,
                             Pair<String, String> adOptions,
                             BaliNativeAd.AdFactory adFactory,
                             BaliNativeAd.AdEventListener adEventListener,
                             BaliNativeAd.ImageListener imageListener) {
        // All arguments go straight to NativeAdBase, whose unitId, adUnitConfig, adFactory,
        // adEventListener and imageListener are read by loadAds below.
        super(unitId, adUnitConfig, adKeys, adExtras, adOptions,
                adFactory, adEventListener, imageListener);
    }

    @Override
    List<NativeAdCache> loadAds() {
        // Single hand-off point between the posted tasks and the blocked caller; the no-binder
        // path and the background wait exclude each other, so at most one list is offered per
        // call.
        final LinkedBlockingQueue<List<NativeAdCache>> queue = new LinkedBlockingQueue<>();
        // Setup, scheduling and every SDK callback below go through ThreadUtil's UI-thread
        // helpers, and the ads list is only added to from those posted tasks.
        ThreadUtil.runOnUiThread(false, new Runnable() {
            @Override
            public void run() {
                // No factory, or a factory that returns no binder, ends the load at once with an
                // empty list. An empty list is reported as not failed, unlike a timeout.
                final AdConfig viewBinder = adFactory != null ? adFactory.createAd(unitId, new AdConfig.AdConfigBuilder()) : null;
                if (viewBinder == null) {
                    queue.offer(new ArrayList<NativeAdCache>());
                    return;
                }
                long interval;
                // Integer division, for example a 5000 ms timeout with 3 requests gives 1666 ms,
                // so requests start at 0, 1666 and 3332 ms; 10000 ms with 2 requests gives 5000,
                // clamped to 2000, so they start at 0 and 2000 ms.
                interval = (adUnitConfig.getTimeout()) / (adUnitConfig.getRequestCount());
                // requests are staggered, at most 2 seconds apart
                if (interval < 0) {
                    interval = 0;
                } else if (interval > 2000L) {
                    interval = 2000L;
                }
                // One count per request. Each request path below must count down, or the
                // background wait runs to the full timeout and the caller gets null.
                final CountDownLatch latch = new CountDownLatch(adUnitConfig.getRequestCount());
                // Filled by successful loads and handed over by reference once the latch opens, so
                // the caller receives this same list.
                final List<NativeAdCache> ads = new ArrayList<>();
                for (int index = 0; index < adUnitConfig.getRequestCount(); ++index) {
                    // The first request (index 0) starts with no delay; later ones are offset by
                    // whole multiples of interval.
                    final long delay = index * interval;
                    ThreadUtil.postDelayed(delay, new Runnable() {
                        @Override
                        public void run() {
                            // A fresh id and start time per request pair onAdRequested with its
                            // onAdTracked and give the elapsed time reported there.
                            final String requestId = UUID.randomUUID().toString();
                            final long startTime = SystemClock.elapsedRealtime();
                            try {
                                if (adEventListener != null) {
                                    adEventListener.onAdRequested(requestId, unitId, adUnitConfig);
                                }
                                AdsFacade.initPlatform(adUnitConfig, null, null);

                                // One-element arrays serve as mutable slots that both the SDK
                                // listener below and the holder built on load can reach. Until a
                                // holder fills them, impressions and clicks find null and are
                                // dropped.
                                final Runnable[] showRunnable = new Runnable[]{null};
                                final Runnable[] clickRunnable = new Runnable[]{null};
                                {
                                    // Throwing here lands in the catch below, which tracks the
                                    // failure and counts the latch down, so an empty placement
                                    // costs one request, not the whole wait.
                                    if (TextUtils.isEmpty(adUnitConfig.getId())) {
                                        throw new IllegalArgumentException("placement is empty!");
                                    }

                                    final NativeAd ad = new NativeAd(AdsFacade.getContext(), adUnitConfig.getId());
                                    ad.setAdListener(new NativeAdListener() {
                                        @Override
                                        public void onError(com.facebook.ads.Ad ad, final AdError adError) {
                                            // The failure is tracked with the SDK message, or the
                                            // text null when adError is null, and the latch is
                                            // counted down on the UI thread.
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    {
                                                        if (adEventListener != null) {
                                                            adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                                    false, SystemClock.elapsedRealtime() - startTime, "FacebookNativeErrorMsg:" + (adError != null ? adError.getErrorMessage() : adError));
                                                        }
                                                    }
                                                    latch.countDown();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAdLoaded(final com.facebook.ads.Ad loadedAd) {
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    {
                                                        // Only the NativeAd made for this request and
                                                        // reported as loaded is kept; a different loadedAd
                                                        // instance or an ad not loaded is tracked as
                                                        // invalid.
                                                        if (ad != loadedAd || !ad.isAdLoaded()) {
                                                            if (adEventListener != null) {
                                                                adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                                        false, SystemClock.elapsedRealtime() - startTime, "FacebookNativeErrorMsg:Invalid ad");
                                                            }
                                                        } else {
                                                            if (adEventListener != null) {
                                                                adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                                        true, SystemClock.elapsedRealtime() - startTime, "");
                                                            }
                                                            // Success is tracked before the holder is built; a
                                                            // holder constructor that throws is swallowed, so
                                                            // that request adds nothing to the list.
                                                            try {
                                                                ads.add(new NativeAdCache(adUnitConfig,
                                                                        new FacebookNativeAdHolder(ad, viewBinder, showRunnable, clickRunnable, imageListener)));
                                                            } catch (Throwable ignored) {
                                                            }
                                                        }
                                                    }
                                                    // Counted down whether the ad was kept or rejected,
                                                    // so each load callback releases exactly its own
                                                    // request.
                                                    latch.countDown();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAdClicked(com.facebook.ads.Ad ad) {
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    {
                                                        // Null until a FacebookNativeAdHolder has been
                                                        // created for this ad, so clicks before that are
                                                        // ignored.
                                                        if (clickRunnable[0] != null) {
                                                            clickRunnable[0].run();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    {
                                                        if (showRunnable[0] != null) {
                                                            showRunnable[0].run();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onMediaDownloaded(com.facebook.ads.Ad ad) {

                                        }
                                    });
                                    // Starts the asynchronous load; its outcome arrives only
                                    // through the listener set above.
                                    ad.loadAd();
                                }
                            } catch (Throwable e) {
                                // Any throw during setup, including the empty placement, is
                                // tracked with the exception text and counts down so the latch can
                                // still open early.
                                if (adEventListener != null) {
                                    adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                            false, SystemClock.elapsedRealtime() - startTime, "FacebookNativeException:" + e);
                                }
                                latch.countDown();
                            }
                        }
                    });
                }
                // Waits off the UI thread for all requests. If the latch opens within getTimeout,
                // the list is offered. If the wait times out, nothing is offered and the caller's
                // poll returns null. An interrupt offers an empty list.
                ThreadUtil.runInBackground("FacebookNative", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (latch.await(adUnitConfig.getTimeout(), TimeUnit.MILLISECONDS)) {
                                queue.offer(ads);
                            }
                        } catch (InterruptedException e) {
                            queue.offer(new ArrayList<NativeAdCache>());
                        }
                    }
                });
            }
        });
        List<NativeAdCache> ads = null;
        try {
            // Returns null when no list was offered within getTimeout milliseconds; an interrupt
            // of this thread also leaves ads null.
            ads = queue.poll(adUnitConfig.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {

        }
        if (adEventListener != null) {
            final boolean failed = ads == null;
            ThreadUtil.runOnUiThread(false, new Runnable() {
                @Override
                public void run() {
                    adEventListener.onAdLoaded(unitId, adUnitConfig, failed);
                }
            });
        }
        // Null, empty, or the shared list filled by the UI-thread tasks.
        return ads;
    }

    /**
     * Wraps one loaded NativeAd. It fills the shared show and click slots so that SDK impressions
     * and clicks reach whatever listener setImpressionListener installs later.
     */
    private static final class FacebookNativeAdHolder extends AdViewBase {
        /**
         * Owned by this holder: release destroys it, while destroy only unregisters its view.
         */
        private final NativeAd ad;
        private final AdConfig viewBinder;
        private final BaliNativeAd.ImageListener imageListener;

        /**
         * Rejects a null ad or binder and slot arrays shorter than one, then fills slot 0 of each
         * array. The runnables read listener when they run, so a listener set later still receives
         * events.
         */
        private FacebookNativeAdHolder(NativeAd ad, AdConfig viewBinder, Runnable[] showRunnable, Runnable[] clickRunnable,
                  BaliNativeAd.ImageListener imageListener) {
            if (ad == null) {
                throw new IllegalArgumentException("ad is null!");
            }
            this.ad = ad;
            if (viewBinder == null) {
                throw new IllegalArgumentException("viewBinder is null!");
            }
            this.viewBinder = viewBinder;
            if (showRunnable == null || showRunnable.length < 1) {
                throw new IllegalArgumentException("showRunnable is invalid!");
            }
            showRunnable[0] = new Runnable() {
                @Override
                public void run() {
                    ThreadUtil.checkUiThread();
                    {
                        if (listener != null) {
                            listener.onImpression();
                        }
                    }
                }
            };
            if (clickRunnable == null || clickRunnable.length < 1) {
                throw new IllegalArgumentException("clickRunnable is invalid!");
            }
            clickRunnable[0] = new Runnable() {
                @Override
                public void run() {
                    ThreadUtil.checkUiThread();
                    {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                }
            };
            this.imageListener = imageListener;
        }

        @Override
        void release() {
            // Unregisters the view through destroy before destroying the ad itself; an SDK error
            // from destroy is ignored.
            ThreadUtil.checkUiThread();
            {
                destroy();
                try {
                    ad.destroy();
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        List<Uri> getImageUrls() {
            // This holder reports no image URLs and returns null, not an empty list.
            return null;
        }

        /**
         * Read by the show and click runnables at call time; while null, impressions and clicks
         * are dropped.
         */
        private BaliNativeAd.ImpressionListener listener = null;

        @Override
        void setImpressionListener(BaliNativeAd.ImpressionListener listener) {
            ThreadUtil.checkUiThread();
            {
                this.listener = listener;
            }
        }

        @Override
        View createView() {
            ThreadUtil.checkUiThread();
            try {
                // Any earlier registration is cleared first so the same ad can be bound to a newly
                // inflated view.
                ad.unregisterView();
            } catch (Throwable ignored) {
            }
            try {
                View view = null;
                {
                    View adView;
                    // Inflated without a parent and used only when its root is a NativeAdLayout,
                    // which the AdOptionsView below needs. A zero layoutId or another root type
                    // makes createView return null.
                    if (viewBinder.layoutId != 0 && ((adView = LayoutInflater.from(AdsFacade.getContext()).inflate(viewBinder.layoutId, null)) instanceof NativeAdLayout)) {
                        view = adView;
                    }
                }
                if (view != null) {
                    // The binder ids are used in these pairings: iconImageId holds the icon view,
                    // titleId the advertiser name, textId the body text, mainImageId the
                    // MediaView, sponsoredLabelId the sponsored label, callToActionId the call to action,
                    // socialContextId the social context and adChoicesId the ad options container. An
                    // id of 0 skips its slot, and a slot that fails is skipped alone.
                    AdIconView iconView = null;
                    if (viewBinder.iconImageId != 0) {
                        try {
                            // A view of another type fails the cast and is caught, leaving
                            // iconView null for registration.
                            iconView = view.findViewById(viewBinder.iconImageId);
                        } catch (Throwable ignored) {
                        }
                    }
                    if (viewBinder.titleId != 0) {
                        try {
                            TextView titleView = view.findViewById(viewBinder.titleId);
                            titleView.setText(ad.getAdvertiserName());
                        } catch (Throwable ignored) {
                        }
                    }
                    if (viewBinder.textId != 0) {
                        try {
                            TextView bodyView = view.findViewById(viewBinder.textId);
                            bodyView.setText(ad.getAdBodyText());
                        } catch (Throwable ignored) {
                        }
                    }
                    MediaView mediaView = null;
                    if (viewBinder.mainImageId != 0) {
                        try {
                            mediaView = view.findViewById(viewBinder.mainImageId);
                        } catch (Throwable ignored) {
                        }
                    }
                    if (viewBinder.sponsoredLabelId != 0) {
                        try {
                            TextView sponsoredLabelView = view.findViewById(viewBinder.sponsoredLabelId);
                            sponsoredLabelView.setText(ad.getSponsoredTranslation());
                        } catch (Throwable ignored) {
                        }
                    }
                    if (viewBinder.callToActionId != 0) {
                        try {
                            TextView callToActionView = view.findViewById(viewBinder.callToActionId);
                            // With no call to action the view is made INVISIBLE, which keeps its
                            // layout space; the text is set either way.
                            callToActionView.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                            callToActionView.setText(ad.getAdCallToAction());
                        } catch (Throwable ignored) {
                        }
                    }
                    if (viewBinder.socialContextId != 0) {
                        try {
                            TextView socialContextView = view.findViewById(viewBinder.socialContextId);
                            socialContextView.setText(ad.getAdSocialContext());
                        } catch (Throwable ignored) {
                        }
                    }
                    if (viewBinder.adChoicesId != 0) {
                        try {
                            ViewGroup adChoicesContainer = view.findViewById(viewBinder.adChoicesId);
                            // Clearing the container first keeps repeated createView calls from
                            // stacking AdOptionsView instances.
                            adChoicesContainer.removeAllViews();
                            AdOptionsView adOptionsView = new AdOptionsView(adChoicesContainer.getContext(), ad, (NativeAdLayout) view);
                            adChoicesContainer.addView(adOptionsView, 0);
                        } catch (Throwable ignored) {
                        }
                    }
                    {
                        // extraIds lists extra views to make clickable; ids of 0 and ids not found
                        // in the layout are skipped.
                        final List<View> clickableViews = new ArrayList<>();
                        if (viewBinder.extraIds != null) {
                            for (int id : viewBinder.extraIds) {
                                if (id != 0) {
                                    try {
                                        View clickableView = view.findViewById(id);
                                        if (clickableView != null) {
                                            clickableViews.add(clickableView);
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                        }
                        // An empty clickable list is passed as null; mediaView and iconView may
                        // also be null when their slots were skipped or failed.
                        ad.registerViewForInteraction(view, mediaView, iconView, !clickableViews.isEmpty() ? clickableViews : null);
                    }
                }
                // Null when no NativeAdLayout root was inflated; a throw outside the per-slot
                // guards also gives null.
                return view;
            } catch (Throwable ignored) {
                return null;
            }
        }

        @Override
        void destroy() {
            ThreadUtil.checkUiThread();
            {
                try {
                    // Unregisters the view but keeps the ad, so createView can bind it again
                    // later.
                    ad.unregisterView();
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        BaliNativeAd.AdType getAdType() {
            return BaliNativeAd.AdType.FacebookAd;
        }
    }
}
