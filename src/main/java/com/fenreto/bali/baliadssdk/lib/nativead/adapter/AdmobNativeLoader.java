/*
 * Loads AdMob native ads for one configured unit and wraps each loaded ad in a holder that can
 * build and bind a view and forward impressions and clicks. loadAds blocks its caller while it
 * posts setup to the UI thread, fires getRequestCount staggered AdMob requests, and lets a
 * background thread wait on a latch before handing the collected list back through a queue. Each
 * request creates a pair of one-slot Runnable arrays that its AdListener reads and the holder
 * built on success fills in. The holders' createView, destroy and release run on the UI thread,
 * and ThreadUtil.checkUiThread is called at their start.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade;
import com.fenreto.bali.baliadssdk.lib.base.config.ThreadUtil;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdmobAppInstallAd;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliOwnAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Native ad source backed by AdMob; each loaded ad becomes a NativeAdCache holding either a
 * content-ad holder or an install-ad holder.
 */
final class AdmobNativeLoader extends NativeAdBase {

    /**
     * Passes every argument unchanged to NativeAdBase; the fields used below (unitId,
     * adUnitConfig, adKeys, adFactory, adEventListener, imageListener) come from there.
     */
    AdmobNativeLoader(String unitId, AdUnitConfig adUnitConfig,
                      Pair<String, String> adKeys, Pair<String, String> adExtras,
                      Pair<String, String> adOptions,
                      BaliNativeAd.AdFactory adFactory, BaliNativeAd.AdEventListener adEventListener,
                      BaliNativeAd.ImageListener imageListener) {
        super(unitId, adUnitConfig, adKeys, adExtras, adOptions, adFactory, adEventListener, imageListener);
    }

    /**
     * Blocks the calling thread for at most getTimeout milliseconds and returns the loaded caches,
     * an empty list when view binders are missing or the wait is interrupted, or null when no
     * result arrives in time. Work is split across three threads: setup and AdMob callbacks on the
     * UI thread, the wait on a background thread, and the final poll on the caller.
     */
    @Override
    List<NativeAdCache> loadAds() {
        // Hands the result from the background waiter (or the UI-thread setup) back to this
        // blocked caller; whichever branch runs offers at most one list.
        final LinkedBlockingQueue<List<NativeAdCache>> resultQueue = new LinkedBlockingQueue<>();
        // Setup runs on the UI thread, so the AdLoader, its callbacks and the shared results list
        // are all created and touched there.
        ThreadUtil.runOnUiThread(false, new Runnable() {
            @Override
            public void run() {
                AdmobAppInstallAd contentViewBinder = null;
                BaliOwnAd installViewBinder = null;
                // Content ads are bound through an AdmobAppInstallAd binder and install ads
                // through a BaliOwnAd binder, both made by the factory for this unit.
                if (adFactory != null) {
                    contentViewBinder = adFactory.createAd(unitId, new AdmobAppInstallAd.AdmobAppInstallParams());
                    installViewBinder = adFactory.createAd(unitId, new BaliOwnAd.BaliOwnAdParams());
                }
                // Both binders are required because either ad format may come back; if one is
                // missing no request is sent and the caller gets an empty list at once.
                if (contentViewBinder != null && installViewBinder != null) {
                    final AdmobAppInstallAd finalContentViewBinder = contentViewBinder;
                    final BaliOwnAd finalInstallViewBinder = installViewBinder;

                    // Spaces the requests evenly across the timeout, clamped to 0..2000 ms.
                    // Example: timeout 5000 and 3 requests give 1666 ms, so requests start at 0,
                    // 1666 and 3332 ms; timeout 10000 and 2 requests give 5000, clamped to 2000,
                    // so they start at 0 and 2000 ms.
                    long delayMillis = adUnitConfig.getTimeout() / adUnitConfig.getRequestCount();
                    if (delayMillis < 0) {
                        delayMillis = 0;
                    } else if (delayMillis > 2000) {
                        delayMillis = 2000;
                    }
                    // Counts one finish per request, whether it loaded, failed to load or threw,
                    // so the waiter can tell when every request is done.
                    final CountDownLatch latch = new CountDownLatch(adUnitConfig.getRequestCount());
                    // Filled only on the UI thread by the load callbacks; the waiter offers this
                    // same list object once the latch reaches zero.
                    final List<NativeAdCache> results = new ArrayList<>();
                    for (int i = 0; i < adUnitConfig.getRequestCount(); i++) {
                        // Request i is delayed by i times delayMillis, so the first one starts
                        // without delay.
                        ThreadUtil.postDelayed(delayMillis * i, new Runnable() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void run() {
                                // Each request gets its own id and start time so onAdRequested and
                                // onAdTracked can be paired and the elapsed time measured.
                                final String requestId = UUID.randomUUID().toString();
                                final long startTime = SystemClock.elapsedRealtime();
                                try {
                                    if (adEventListener != null) {
                                        adEventListener.onAdRequested(requestId, unitId, adUnitConfig);
                                    }
                                    // Platform setup runs before the AdLoader is built; a throw
                                    // here goes to the catch below, which reports it and counts
                                    // the request down.
                                    AdsFacade.initPlatform(adUnitConfig,
                                            adKeys == null ? null : adKeys.first, adKeys == null ? null : adKeys.second);
                                    // Filled by the ad holder so the shared AdListener can forward impressions and clicks
                                    final Runnable[] impressionRunnables = {null};
                                    final Runnable[] clickRunnables = {null};
                                    // An empty placement id throws here, which the catch below
                                    // turns into a failed tracking event and a latch count-down
                                    // instead of a stuck request.
                                    if (TextUtils.isEmpty(adUnitConfig.getId())) {
                                        throw new IllegalArgumentException("placement is empty!");
                                    }
                                    // One AdLoader per request accepts both app-install and
                                    // content ads; the options ask the SDK for image assets rather
                                    // than only URLs, a landscape single image, AdChoices in the
                                    // top-right corner and video that starts muted.
                                    AdLoader.Builder builder = new AdLoader.Builder(AdsFacade.getContext(), adUnitConfig.getId());
                                    builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                                        @Override
                                        public void onAppInstallAdLoaded(final NativeAppInstallAd nativeAppInstallAd) {
                                            // The SDK callback is moved to the UI thread so the
                                            // results list and the holder's runnable slots are
                                            // written on one thread.
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A successful load is tracked with the elapsed time
                                                    // and an empty message before the holder is built.
                                                    if (adEventListener != null) {
                                                        adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                                true,
                                                                SystemClock.elapsedRealtime() - startTime, "");
                                                    }
                                                    // If the holder constructor throws (for example on a
                                                    // null ad), the ad is dropped without a report, but
                                                    // the latch is still counted down below.
                                                    try {
                                                        results.add(new NativeAdCache(adUnitConfig,
                                                                new AdmobInstallAdHolder(unitId, nativeAppInstallAd,
                                                                        finalInstallViewBinder, impressionRunnables, clickRunnables, imageListener)));
                                                    } catch (Throwable err) {
                                                    }
                                                    // Counts down after the add, so when the latch
                                                    // reaches zero every successful holder is already in
                                                    // the list.
                                                    latch.countDown();
                                                }
                                            });
                                        }
                                    }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                                        // Same flow as the install branch, but the holder uses the
                                        // content ad and the AdmobAppInstallAd binder.
                                        @Override
                                        public void onContentAdLoaded(final NativeContentAd nativeContentAd) {
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (adEventListener != null) {
                                                        adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                                true,
                                                                SystemClock.elapsedRealtime() - startTime, "");
                                                    }
                                                    try {
                                                        results.add(new NativeAdCache(adUnitConfig,
                                                                new AdmobContentAdHolder(unitId, nativeContentAd,
                                                                        finalContentViewBinder, impressionRunnables, clickRunnables, imageListener)));
                                                    } catch (Throwable err) {
                                                    }
                                                    latch.countDown();
                                                }
                                            });
                                        }
                                    }).withAdListener(new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(final int errCode) {
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (adEventListener != null) {
                                                        adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                                false,
                                                                SystemClock.elapsedRealtime() - startTime, "AdmobNativeErrorCode:" + errCode);
                                                    }
                                                    latch.countDown();
                                                }
                                            });
                                        }

                                        // The SDK reports a click as the ad being opened; it runs
                                        // whatever the holder placed in clickRunnables, or nothing
                                        // if no holder was built.
                                        @Override
                                        public void onAdOpened() {
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (clickRunnables[0] != null) {
                                                        clickRunnables[0].run();
                                                    }
                                                }
                                            });
                                        }

                                        // Forwards the SDK impression through the holder's
                                        // runnable; the slot stays null when the load failed or
                                        // the holder constructor threw.
                                        @Override
                                        public void onAdImpression() {
                                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (impressionRunnables[0] != null) {
                                                        impressionRunnables[0].run();
                                                    }
                                                }
                                            });
                                        }
                                    }).withNativeAdOptions(new NativeAdOptions.Builder()
                                            .setReturnUrlsForImageAssets(false)
                                            .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                                            .setRequestMultipleImages(false)
                                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                            .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build()
                                    ).build().loadAd(new AdRequest.Builder().build());
                                } catch (Throwable err) {
                                    // Any throw while starting the request is reported as a
                                    // failure with the exception text and counted down.
                                    if (adEventListener != null) {
                                        adEventListener.onAdTracked(requestId, unitId, adUnitConfig,
                                                false,
                                                SystemClock.elapsedRealtime() - startTime, "AdmobNativeException:" + err);
                                    }
                                    latch.countDown();
                                }
                            }
                        });
                    }
                    // Waits off the UI thread, since the load callbacks that count the latch down
                    // need the UI thread to run.
                    ThreadUtil.runInBackground("AdmobNative", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If not every request finishes within the timeout, await returns
                                // false and nothing is offered, so the caller's poll times out and
                                // returns null.
                                if (latch.await(adUnitConfig.getTimeout(), TimeUnit.MILLISECONDS)) {
                                    resultQueue.offer(results);
                                }
                            } catch (InterruptedException err) {
                                // An interrupted wait hands back an empty list rather than leaving
                                // the caller to time out.
                                resultQueue.offer(new ArrayList<NativeAdCache>());
                            }
                        }
                    });
                } else {
                    // Missing factory or binder: an empty list, which the caller reports as a load
                    // that did not fail.
                    resultQueue.offer(new ArrayList<NativeAdCache>());
                }
            }
        });
        // Stays null if nothing is offered within the timeout or this thread is interrupted while
        // polling.
        List<NativeAdCache> results = null;
        try {
            // The poll uses the same timeout as the latch wait, but the wait begins only after
            // setup has run on the UI thread.
            results = resultQueue.poll(adUnitConfig.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException err) {
        }
        if (adEventListener != null) {
            // Only a null result counts as failed; an empty list, even with zero ads loaded, is
            // reported with failed set to false.
            final boolean failed = (results == null);
            ThreadUtil.runOnUiThread(false, new Runnable() {
                @Override
                public void run() {
                    // The load outcome is always delivered on the UI thread, after this method has
                    // already decided what it will return.
                    adEventListener.onAdLoaded(unitId, adUnitConfig, failed);
                }
            });
        }
        // The caller owns the returned holders and their AdMob ads from here on.
        return results;
    }

    /**
     * Base holder for one loaded AdMob ad. It installs the per-request impression and click
     * callbacks and routes them to the listener set by setImpressionListener.
     */
    private static abstract class AdmobAdHolder extends AdViewBase {

        /**
         * Trimmed, never empty; passed to the image listener so it knows which unit an image
         * belongs to.
         */
        protected final String unitId;
        protected final BaliNativeAd.ImageListener imageListener;

        /**
         * Written and read only on the UI thread; both forwarding runnables read it at the time of
         * each event.
         */
        private BaliNativeAd.ImpressionListener listener = null;

        /**
         * Validates the unit id and both one-slot arrays, then fills slot 0 of each with a
         * forwarding runnable, which links this holder to the request's AdListener.
         */
        private AdmobAdHolder(String unitId, Runnable[] impressionRunnables,
                              Runnable[] clickRunnables, BaliNativeAd.ImageListener imageListener) {
            // Surrounding whitespace is removed before the empty check, so an id of only spaces is
            // rejected as empty.
            String uid = unitId;
            if (uid != null) {
                uid = uid.trim();
            }
            if (TextUtils.isEmpty(uid)) {
                throw new IllegalArgumentException("unitId is empty!");
            }
            this.unitId = uid;
            // The slot must exist because the AdListener of the same request reads index 0 of this
            // exact array.
            if (impressionRunnables == null || impressionRunnables.length < 1) {
                throw new IllegalArgumentException("showRunnable is invalid!");
            }
            // Impressions reported before any listener is set are not replayed later.
            impressionRunnables[0] = new Runnable() {
                @Override
                public void run() {
                    ThreadUtil.checkUiThread();
                    // The listener stays null until setImpressionListener is called, and events before
                    // that are dropped.
                    if (listener != null) {
                        listener.onImpression();
                    }
                }
            };
            // Checked only after the impression slot has already been filled, so a bad click array
            // leaves the impression slot set while the constructor throws.
            if (clickRunnables == null || clickRunnables.length < 1) {
                throw new IllegalArgumentException("clickRunnable is invalid!");
            }
            clickRunnables[0] = new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because the AdListener always posts through
                    // runOnUiThread before calling it.
                    ThreadUtil.checkUiThread();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            };
            // May be null; createView then registers asset views without asking anyone to load
            // their images.
            this.imageListener = imageListener;
        }

        @Override
        void setImpressionListener(BaliNativeAd.ImpressionListener listener) {
            ThreadUtil.checkUiThread();
            this.listener = listener;
        }
    }

    /**
     * Holds one AdMob content ad and binds it into a NativeContentAdView taken from the binder's
     * layout.
     */
    private static final class AdmobContentAdHolder extends AdmobAdHolder {

        /**
         * Layout and view ids for the content ad; an id of 0 means that part is left out.
         */
        private final AdmobAppInstallAd viewBinder;
        private final NativeContentAd contentAd;
        /**
         * Stays null until createView finishes a binding; a later createView call replaces it.
         */
        private NativeContentAdView adView = null;

        /**
         * Both the ad and the binder must be non-null; the super call runs first, so the runnable
         * slots are already filled if these checks throw.
         */
        private AdmobContentAdHolder(String unitId, NativeContentAd ad,
                                     AdmobAppInstallAd viewBinder, Runnable[] impressionRunnables,
                                     Runnable[] clickRunnables, BaliNativeAd.ImageListener imageListener) {
            super(unitId, impressionRunnables, clickRunnables, imageListener);
            if (ad == null) {
                throw new IllegalArgumentException("ad is null!");
            }
            this.contentAd = ad;
            if (viewBinder == null) {
                throw new IllegalArgumentException("viewBinder is null!");
            }
            this.viewBinder = viewBinder;
        }

        @Override
        View createView() {
            ThreadUtil.checkUiThread();
            try {
                View rootView = null;
                // A layout id of 0 gives no view, and the method returns null.
                if (viewBinder.layoutId != 0) {
                    rootView = LayoutInflater.from(AdsFacade.getContext()).inflate(viewBinder.layoutId, null);
                }
                if (rootView != null) {
                    NativeContentAdView contentView = null;
                    // Without a matching ad view the inflated layout is still returned, but
                    // nothing is bound and adView stays null.
                    if (viewBinder.adViewId != 0) {
                        try {
                            contentView = rootView.findViewById(viewBinder.adViewId);
                        } catch (Throwable err) {
                        }
                    }
                    if (contentView != null) {
                        // A missing headline view throws a NullPointerException on setText, which
                        // skips registering this asset.
                        if (viewBinder.headlineId != 0) {
                            try {
                                TextView headlineView = contentView.findViewById(viewBinder.headlineId);
                                headlineView.setText(contentAd.getHeadline());
                                contentView.setHeadlineView(headlineView);
                            } catch (Throwable err) {
                            }
                        }
                        if (viewBinder.callToActionId != 0) {
                            try {
                                TextView ctaView = contentView.findViewById(viewBinder.callToActionId);
                                ctaView.setText(contentAd.getCallToAction());
                                contentView.setCallToActionView(ctaView);
                            } catch (Throwable err) {
                            }
                        }
                        // Image loading is left to the image listener, which gets the logo URI and
                        // target view; the logo view is registered even when no listener is set.
                        if (viewBinder.logoId != 0) {
                            try {
                                ImageView logoView = contentView.findViewById(viewBinder.logoId);
                                Uri logoUri = contentAd.getLogo().getUri();
                                if (logoView != null && logoUri != null && imageListener != null) {
                                    imageListener.onImageReady(unitId, BaliNativeAd.AdType.AdmobContentAd, logoUri, logoView);
                                }
                                contentView.setLogoView(logoView);
                            } catch (Throwable err) {
                            }
                        }
                        if (viewBinder.bodyId != 0) {
                            try {
                                TextView bodyView = contentView.findViewById(viewBinder.bodyId);
                                bodyView.setText(contentAd.getBody());
                                contentView.setBodyView(bodyView);
                            } catch (Throwable err) {
                            }
                        }
                        if (viewBinder.advertiserId != 0) {
                            try {
                                TextView advertiserView = contentView.findViewById(viewBinder.advertiserId);
                                advertiserView.setText(contentAd.getAdvertiser());
                                contentView.setAdvertiserView(advertiserView);
                            } catch (Throwable err) {
                            }
                        }
                        // The main visual uses the media view when one is found, otherwise the
                        // image view; when the layout has both, the image view is hidden.
                        try {
                            ImageView imageView = null;
                            if (viewBinder.imageId != 0) {
                                try {
                                    imageView = contentView.findViewById(viewBinder.imageId);
                                } catch (Throwable err) {
                                }
                            }
                            MediaView mediaView = null;
                            if (viewBinder.mediaViewId != 0) {
                                try {
                                    mediaView = contentView.findViewById(viewBinder.mediaViewId);
                                } catch (Throwable err) {
                                }
                            }
                            if (mediaView != null) {
                                if (imageView != null) {
                                    imageView.setVisibility(View.GONE);
                                }
                                contentView.setMediaView(mediaView);
                            } else if (imageView != null) {
                                // Only the first image is used; an empty image list throws here
                                // and skips loading, but the image view is still registered below.
                                try {
                                    Uri imageUri = contentAd.getImages().get(0).getUri();
                                    if (imageUri != null && imageListener != null) {
                                        imageListener.onImageReady(unitId, BaliNativeAd.AdType.AdmobContentAd, imageUri, imageView);
                                    }
                                } catch (Throwable err) {
                                }
                                contentView.setImageView(imageView);
                            }
                        } catch (Throwable err) {
                        }
                        // The ad is attached last, after every asset view found above has been
                        // registered on the ad view.
                        contentView.setNativeAd(contentAd);
                        // adView is set only after a successful binding. destroy() and release() use
                        // it to tell whether a view was ever bound.
                        adView = contentView;
                    }
                }
                // May be a layout with no bound ad when the ad view id was 0 or not found.
                return rootView;
            } catch (Throwable err) {
            }
            // Reached only when inflating or an unguarded step throws.
            return null;
        }

        @Override
        void destroy() {
            ThreadUtil.checkUiThread();
            if (adView != null) {
                try {
                    adView.setMediaView(null);
                    adView.setNativeAd(contentAd);
                    contentAd.destroy();
                } catch (Throwable err) {
                }
            }
        }

        @Override
        BaliNativeAd.AdType getAdType() {
            return BaliNativeAd.AdType.AdmobContentAd;
        }

        @Override
        void release() {
            ThreadUtil.checkUiThread();
            destroy();
            if (adView != null) {
                try {
                    adView.destroy();
                } catch (Throwable err) {
                }
            }
            try {
                contentAd.destroy();
            } catch (Throwable err) {
            }
        }

        @Override
        List<Uri> getImageUrls() {
            List<Uri> list = new ArrayList<>();
            try {
                Uri logoUri = contentAd.getLogo().getUri();
                if (logoUri != null) {
                    list.add(logoUri);
                }
            } catch (Throwable err) {
            }
            try {
                Uri imageUri = contentAd.getImages().get(0).getUri();
                if (imageUri != null) {
                    list.add(imageUri);
                }
            } catch (Throwable err) {
            }
            return list;
        }
    }

    /**
     * Holds one AdMob app-install ad and binds it into a NativeAppInstallAdView taken from the
     * BaliOwnAd binder's layout.
     */
    private static final class AdmobInstallAdHolder extends AdmobAdHolder {

        /**
         * Layout and view ids for the install ad, including icon, store, price and star rating; 0
         * means that part is left out.
         */
        private final BaliOwnAd viewBinder;
        private final NativeAppInstallAd installAd;
        /**
         * Set only after a full binding in createView; destroy uses it to tell whether a view was
         * ever bound.
         */
        private NativeAppInstallAdView adView = null;

        /**
         * Same checks and order as the content holder: the super call first, then the ad, then the
         * binder.
         */
        private AdmobInstallAdHolder(String unitId, NativeAppInstallAd ad,
                                     BaliOwnAd viewBinder, Runnable[] impressionRunnables,
                                     Runnable[] clickRunnables, BaliNativeAd.ImageListener imageListener) {
            super(unitId, impressionRunnables, clickRunnables, imageListener);
            if (ad == null) {
                throw new IllegalArgumentException("ad is null!");
            }
            this.installAd = ad;
            if (viewBinder == null) {
                throw new IllegalArgumentException("viewBinder is null!");
            }
            this.viewBinder = viewBinder;
        }

        @Override
        View createView() {
            ThreadUtil.checkUiThread();
            try {
                View rootView = null;
                if (viewBinder.layoutId != 0) {
                    rootView = LayoutInflater.from(AdsFacade.getContext()).inflate(viewBinder.layoutId, null);
                }
                if (rootView != null) {
                    NativeAppInstallAdView installView = null;
                    if (viewBinder.adViewId != 0) {
                        try {
                            installView = rootView.findViewById(viewBinder.adViewId);
                        } catch (Throwable err) {
                        }
                    }
                    if (installView != null) {
                        if (viewBinder.headlineId != 0) {
                            try {
                                TextView headlineView = installView.findViewById(viewBinder.headlineId);
                                headlineView.setText(installAd.getHeadline());
                                installView.setHeadlineView(headlineView);
                            } catch (Throwable err) {
                            }
                        }
                        if (viewBinder.callToActionId != 0) {
                            try {
                                TextView ctaView = installView.findViewById(viewBinder.callToActionId);
                                ctaView.setText(installAd.getCallToAction());
                                installView.setCallToActionView(ctaView);
                            } catch (Throwable err) {
                            }
                        }
                        // The icon is handed to the image listener for loading, the same way the
                        // content holder passes its logo.
                        if (viewBinder.iconId != 0) {
                            try {
                                ImageView logoView = installView.findViewById(viewBinder.iconId);
                                Uri logoUri = installAd.getIcon().getUri();
                                if (logoView != null && logoUri != null && imageListener != null) {
                                    imageListener.onImageReady(unitId, BaliNativeAd.AdType.AdmobAppInstallAd, logoUri, logoView);
                                }
                                installView.setIconView(logoView);
                            } catch (Throwable err) {
                            }
                        }
                        if (viewBinder.bodyId != 0) {
                            try {
                                TextView bodyView = installView.findViewById(viewBinder.bodyId);
                                bodyView.setText(installAd.getBody());
                                installView.setBodyView(bodyView);
                            } catch (Throwable err) {
                            }
                        }
                        // Store and price are plain text views; a null value from the ad is passed
                        // straight to setText.
                        if (viewBinder.storeId != 0) {
                            try {
                                TextView storeView = installView.findViewById(viewBinder.storeId);
                                storeView.setText(installAd.getStore());
                                installView.setStoreView(storeView);
                            } catch (Throwable err) {
                            }
                        }
                        if (viewBinder.priceId != 0) {
                            try {
                                TextView priceView = installView.findViewById(viewBinder.priceId);
                                priceView.setText(installAd.getPrice());
                                installView.setPriceView(priceView);
                            } catch (Throwable err) {
                            }
                        }
                        // Media view wins over the image view, which is then hidden; otherwise the
                        // first image's URI goes to the image listener.
                        try {
                            ImageView imageView = null;
                            if (viewBinder.imageId != 0) {
                                try {
                                    imageView = installView.findViewById(viewBinder.imageId);
                                } catch (Throwable err) {
                                }
                            }
                            MediaView mediaView = null;
                            if (viewBinder.mediaViewId != 0) {
                                try {
                                    mediaView = installView.findViewById(viewBinder.mediaViewId);
                                } catch (Throwable err) {
                                }
                            }
                            if (mediaView != null) {
                                if (imageView != null) {
                                    imageView.setVisibility(View.GONE);
                                }
                                installView.setMediaView(mediaView);
                            } else if (imageView != null) {
                                try {
                                    Uri imageUri = installAd.getImages().get(0).getUri();
                                    if (imageUri != null && imageListener != null) {
                                        imageListener.onImageReady(unitId, BaliNativeAd.AdType.AdmobAppInstallAd, imageUri, imageView);
                                    }
                                } catch (Throwable err) {
                                }
                                installView.setImageView(imageView);
                            }
                        } catch (Throwable err) {
                        }
                        // Bound after the media block; a missing rating gives a null string and
                        // the view is still registered.
                        if (viewBinder.starRatingId != 0) {
                            try {
                                String starStr = null;
                                if (installAd.getStarRating() != null) {
                                    // Locale.US keeps a dot as the decimal separator on every
                                    // device locale. Example: 4.0 becomes "4.0" and 3.75 becomes
                                    // "3.8", since the formatter rounds half up.
                                    starStr = String.format(Locale.US, "%.1f", installAd.getStarRating());
                                }
                                TextView ratingView = installView.findViewById(viewBinder.starRatingId);
                                // TextView shows null text as empty, so an ad with no rating
                                // leaves the view blank.
                                ratingView.setText(starStr);
                                installView.setStarRatingView(ratingView);
                            } catch (Throwable err) {
                            }
                        }
                        // Attached only after all asset views above are registered, and only then
                        // does adView record the binding.
                        installView.setNativeAd(installAd);
                        adView = installView;
                    }
                }
                return rootView;
            } catch (Throwable err) {
            }
            return null;
        }

        @Override
        void destroy() {
            ThreadUtil.checkUiThread();
            if (adView != null) {
                try {
                    adView.setMediaView(null);
                    adView.setNativeAd(installAd);
                    installAd.destroy();
                } catch (Throwable err) {
                }
            }
        }

        @Override
        BaliNativeAd.AdType getAdType() {
            return BaliNativeAd.AdType.AdmobAppInstallAd;
        }

        @Override
        void release() {
            ThreadUtil.checkUiThread();
            destroy();
            if (adView != null) {
                try {
                    adView.destroy();
                } catch (Throwable err) {
                }
            }
            try {
                installAd.destroy();
            } catch (Throwable err) {
            }
        }

        @Override
        List<Uri> getImageUrls() {
            List<Uri> list = new ArrayList<>();
            try {
                Uri logoUri = installAd.getIcon().getUri();
                if (logoUri != null) {
                    list.add(logoUri);
                }
            } catch (Throwable err) {
            }
            try {
                Uri imageUri = installAd.getImages().get(0).getUri();
                if (imageUri != null) {
                    list.add(imageUri);
                }
            } catch (Throwable err) {
            }
            return list;
        }
    }

}
