/*
 * Loads MoPub native ads for one ad unit and wraps each loaded ad so it can later render its own
 * view and report impressions and clicks. loadAds blocks its caller while a UI-thread task
 * schedules getRequestCount staggered requests. Each request asks the factory for its own binder,
 * picks a video or static renderer from it, and counts down a shared latch from its load, failure
 * or exception path. A background task waits on the latch and hands the list of loaded ads back
 * through a queue, then the caller reports the outcome to the event listener. Each request owns a
 * pair of one-element Runnable arrays that the ad's event listener reads and MopubNativeAdHolder
 * fills.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade;
import com.fenreto.bali.baliadssdk.lib.base.config.ThreadUtil;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewBinders;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * MoPub adapter of NativeAdBase; the view is built by the MoPub renderer chosen per request, and
 * MopubNativeAdHolder keeps the built view so it can be cleared.
 */
final class MopubNativeAdLoader extends NativeAdBase {

    MopubNativeAdLoader(String unitId,
                        AdUnitConfig adUnitConfig,
                        Pair<String, String> adKeys,
                        Pair<String, String> adExtras,
                        Pair<String, String> adOptions,
                        BaliNativeAd.AdFactory adFactory,
                        BaliNativeAd.AdEventListener adEventListener,
                        BaliNativeAd.ImageListener imageListener) {
        // All arguments go straight to NativeAdBase, whose fields loadAds reads.
        super(unitId, adUnitConfig, adKeys, adExtras, adOptions,
                adFactory, adEventListener, imageListener);
    }

    @Override
    List<NativeAdCache> loadAds() {
        // Receives at most one list: either the immediate empty list from the gate below or the
        // result of the background latch wait.
        final LinkedBlockingQueue<List<NativeAdCache>> queue = new LinkedBlockingQueue<>();
        ThreadUtil.runOnUiThread(false, new Runnable() {
            @Override
            public void run() {
                // This binder is only a gate: with no factory or no binder, the load ends at once
                // with an empty list. Each request asks the factory for a fresh binder below.
                final AdViewBinders viewBinder = adFactory != null ? adFactory.createAd(unitId, new AdViewBinders.ViewIdMap()) : null;
                if (viewBinder == null) {
                    queue.offer(new ArrayList<NativeAdCache>());
                    return;
                }
                long interval;
                // Integer division, for example a 3000 ms timeout with 4 requests gives 750 ms, so
                // requests start at 0, 750, 1500 and 2250 ms; 8000 ms with 1 request gives 8000,
                // clamped to 2000, but the single request still starts at 0.
                interval = (adUnitConfig.getTimeout()) / (adUnitConfig.getRequestCount());
                // requests are staggered, at most 2 seconds apart
                if (interval < 0) {
                    interval = 0;
                } else if (interval > 2000L) {
                    interval = 2000L;
                }
                // One count per request; the null-binder, load, failure and exception paths below
                // each count down so the latch can open before the timeout.
                final CountDownLatch latch = new CountDownLatch(adUnitConfig.getRequestCount());
                // Filled by successful loads on the UI thread and handed to the caller by
                // reference once the latch opens.
                final List<NativeAdCache> ads = new ArrayList<>();
                for (int index = 0; index < adUnitConfig.getRequestCount(); ++index) {
                    // The first request starts at once; later ones are offset by whole multiples
                    // of interval.
                    final long delay = index * interval;
                    ThreadUtil.postDelayed(delay, new Runnable() {
                        @Override
                        public void run() {
                            // The factory cannot be null here because the gate above needed it. A
                            // null binder for this request counts down without reporting anything.
                            final AdViewBinders finalViewBinder = adFactory.createAd(unitId, new AdViewBinders.ViewIdMap());
                            if (finalViewBinder == null) {
                                latch.countDown();
                                return;
                            }
                            // A fresh id and start time per request pair onAdRequested with its
                            // onAdTracked and give the elapsed time reported there.
                            final String requestId = UUID.randomUUID().toString();
                            final long startTime = SystemClock.elapsedRealtime();
                            try {
                                if (adEventListener != null) {
                                    adEventListener.onAdRequested(requestId, unitId, adUnitConfig);
                                }
                                AdsFacade.initPlatform(adUnitConfig, null, null);

                                // One-element slots shared by the event listener set on load and
                                // the holder built right after it; until the holder fills them,
                                // impressions and clicks are dropped.
                                final Runnable[] showRunnable = new Runnable[]{null};
                                final Runnable[] clickRunnable = new Runnable[]{null};
                                {
                                    // Throwing here lands in the catch below, which tracks the
                                    // failure and counts the latch down.
                                    if (TextUtils.isEmpty(adUnitConfig.getId())) {
                                        throw new IllegalArgumentException("placement is empty!");
                                    }

                                    // The network listener is given to the constructor, so it is
                                    // in place before makeRequest starts the load.
                                    final MoPubNative moPubNative = new MoPubNative(AdsFacade.getContext(),
                                            adUnitConfig.getId(), new MoPubNative.MoPubNativeNetworkListener() {
                                        @Override
                                        public void onNativeLoad(final NativeAd ad) {
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    {
                                                        // A null ad is tracked as invalid and still counts
                                                        // the latch down below.
                                                        if (ad == null) {
                                                            if (adEventListener != null) {
                                                                adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                                        false, SystemClock.elapsedRealtime() - startTime, "MopubNativeErrorMsg:Invalid Ad");
                                                            }
                                                        } else {
                                                            try {
                                                                // Attached before the holder exists; the impression
                                                                // and click callbacks only forward into the slots,
                                                                // which the holder constructor fills.
                                                                ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                                                                    @Override
                                                                    public void onImpression(View view) {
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
                                                                    public void onClick(View view) {
                                                                        ThreadUtil.runOnUiThread(false, new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                {
                                                                                    if (clickRunnable[0] != null) {
                                                                                        clickRunnable[0].run();
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                                // Success is tracked only after the event listener
                                                                // is attached; a throw there or in the holder
                                                                // constructor skips tracking and adds nothing, while
                                                                // the latch is still counted down below.
                                                                if (adEventListener != null) {
                                                                    adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                                            true, SystemClock.elapsedRealtime() - startTime, "");
                                                                }
                                                                {
                                                                    ads.add(new NativeAdCache(adUnitConfig,
                                                                            new MopubNativeAdHolder(ad, finalViewBinder, showRunnable, clickRunnable, imageListener)));
                                                                }
                                                            } catch (Throwable ignored) {
                                                            }
                                                        }
                                                    }
                                                    // Counted down whether or not an ad was kept.
                                                    latch.countDown();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onNativeFail(final NativeErrorCode errorCode) {
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    {
                                                        if (adEventListener != null) {
                                                            // The error code is appended through its string
                                                            // form.
                                                            adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                                    false, SystemClock.elapsedRealtime() - startTime, "MopubNativeErrorMsg:" + errorCode);
                                                        }
                                                    }
                                                    latch.countDown();
                                                }
                                            });
                                        }
                                    });
                                    // A media binder takes priority and selects the video
                                    // renderer, otherwise the plain view binder selects the static
                                    // renderer. A binder with neither throws into the catch below
                                    // and is tracked as an exception.
                                    if (finalViewBinder.mediaViewBinder != null) {
                                        MediaViewBinder mopubBinder = finalViewBinder.mediaViewBinder;
                                        {
                                            moPubNative.registerAdRenderer(new MoPubVideoNativeAdRenderer(mopubBinder));
                                        }
                                    } else if (finalViewBinder.viewBinder != null) {
                                        ViewBinder mopubBinder = finalViewBinder.viewBinder;
                                        {
                                            moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(mopubBinder));
                                        }
                                    } else {
                                        throw new RuntimeException("Invalid ViewBinder!");
                                    }
                                    // Starts the asynchronous request; its outcome arrives only
                                    // through the network listener above.
                                    moPubNative.makeRequest();
                                }
                            } catch (Throwable e) {
                                // Any throw during setup, including an empty placement or invalid
                                // binder, is tracked with the exception text and counts down.
                                if (adEventListener != null) {
                                    adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                            false, SystemClock.elapsedRealtime() - startTime, "MopubNativeException:" + e);
                                }
                                latch.countDown();
                            }
                        }
                    });
                }
                // Waits off the UI thread for all requests. An opened latch offers the list, a
                // timed-out wait offers nothing so the caller gets null, and an interrupt offers
                // an empty list.
                ThreadUtil.runInBackground("MopubNative", new Runnable() {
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
        return ads;
    }

    /**
     * Wraps one loaded MoPub NativeAd. It fills the shared show and click slots so that SDK
     * impressions and clicks reach the listener installed by setImpressionListener.
     */
    private static final class MopubNativeAdHolder extends AdViewBase {
        /**
         * Owned by this holder: release destroys it, while destroy only clears the built view.
         */
        private final NativeAd ad;
        private final AdViewBinders viewBinder;
        private final BaliNativeAd.ImageListener imageListener;

        /**
         * Rejects a null ad or binder and slot arrays shorter than one, then fills slot 0 of each
         * array. The runnables read listener when they run, so a listener set later still receives
         * events.
         */
        private MopubNativeAdHolder(NativeAd ad, AdViewBinders viewBinder, Runnable[] showRunnable, Runnable[] clickRunnable,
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
            ThreadUtil.checkUiThread();
            {
                // Clears the built view through destroy before destroying the ad; an SDK error
                // from destroy is ignored.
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

        /**
         * Last view built by createView, kept so destroy can hand it back to ad.clear.
         */
        private View adView = null;

        @Override
        View createView() {
            ThreadUtil.checkUiThread();

            try {
                {
                    // Created without a parent, then prepared and filled by the renderer
                    // registered for this request. The local only reaches the field after all
                    // three steps succeed, so a failure returns null and leaves the field
                    // unchanged.
                    View adView = ad.createAdView(AdsFacade.getContext(), null);
                    ad.prepare(adView);
                    ad.renderAdView(adView);
                    this.adView = adView;
                }
                return this.adView;
            } catch (Throwable ignored) {
                return null;
            }
        }

        @Override
        void destroy() {
            ThreadUtil.checkUiThread();
            {
                // Only a view made by createView is cleared; resetting the field makes a second
                // destroy do nothing.
                if (this.adView != null) {
                    try {
                        ad.clear(this.adView);
                    } catch (Throwable ignored) {
                    }
                    this.adView = null;
                }
            }
        }

        @Override
        BaliNativeAd.AdType getAdType() {
            return BaliNativeAd.AdType.MopubAd;
        }
    }
}
