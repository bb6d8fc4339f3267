/*
 * Loads house ads for one ad unit: loadAds asks the request factory for an HTTP request on the UI
 * thread, runs it on a background thread, parses the JSON list into AdData, filters each entry by
 * which packages are installed, and wraps each survivor in an OwnAdView inside a NativeAdCache.
 * The caller of loadAds blocks on a queue until that list arrives or the unit's timeout passes,
 * and listener events mark the request, the tracked result and the end of loading. OwnAdView
 * inflates the configured layout, fills texts, hands image slots to the image listener, and fires
 * impression and click tracking URLs at most once each per view.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade;
import com.fenreto.bali.baliadssdk.lib.base.config.ThreadUtil;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdData;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewIds;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;
import com.fenreto.bali.baliadssdk.lib.nativead.http.WebClient;
import com.fenreto.bali.baliadssdk.lib.nativead.network.response.BaliOwnAdListServiceExpression;
import com.fenreto.bali.baliadssdk.lib.nativead.network.response.BaliOwnAdServiceExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class OwnAdLoader extends NativeAdBase {
    private final BaliNativeAd.RequestFactory requestFactory;

    OwnAdLoader(final String unitId, final AdUnitConfig adUnitConfig, final Pair<String, String> adKeys,
                final Pair<String, String> adExtras, final Pair<String, String> adOptions,
                final BaliNativeAd.AdFactory adFactory, final BaliNativeAd.RequestFactory requestFactory,
                final BaliNativeAd.AdEventListener adEventListener, final BaliNativeAd.ImageListener imageListener) {
        super(unitId, adUnitConfig, adKeys, adExtras, adOptions, adFactory, adEventListener, imageListener);

        // Fails fast at construction so loadAds can call the factory without a null check.
        if (requestFactory == null) {
            throw new IllegalArgumentException("fetchBaliOwnAdGenerator is null!");
        }
        this.requestFactory = requestFactory;
    }

    /**
     * Returns the caches for one load, blocking the calling thread up to adUnitConfig.getTimeout()
     * milliseconds; it returns null on timeout or interrupt and an empty list when building,
     * fetching or parsing fails. The success, failure and setup-error branches of the posted work
     * each end by offering one list to taskResult.
     */
    @Override
    List<NativeAdCache> loadAds() {
        // Carries the list from the UI-thread callback back to this thread; the queue is
        // unbounded, so offer never blocks.
        final LinkedBlockingQueue<List<NativeAdCache>> taskResult = new LinkedBlockingQueue<List<NativeAdCache>>();

        ThreadUtil.runOnUiThread(false, new Runnable() {
            @Override
            public void run() {
                // Ties the onAdRequested and onAdTracked events of this one attempt together.
                final String requestId = UUID.randomUUID().toString();
                // elapsedRealtime is monotonic, so reported durations are not skewed by wall-clock
                // changes.
                final long startTime = SystemClock.elapsedRealtime();

                try {
                    if (adEventListener != null) {
                        adEventListener.onAdRequested(requestId, unitId, adUnitConfig);
                    }
                    AdsFacade.initPlatform(adUnitConfig, null, null);
                    final Request request = requestFactory.
                            buildRequest(unitId, adUnitConfig);
                    // A null request is turned into an exception so it takes the same path as
                    // other setup failures: tracked, then answered with an empty list.
                    if (request == null) {
                        throw new IllegalArgumentException("The generated http request for BaliOwnAd is null!");
                    }

                    // The blocking HTTP call and parsing run off the UI thread; the outcome is
                    // then posted back so listeners and view creation run there.
                    ThreadUtil.runInBackground("RequestBaliOwnAd", new Runnable() {
                        @Override
                        public void run() {
                            List<AdData> ads = null;
                            Throwable error = null;
                            // Catches Throwable so any network, status or Gson failure still
                            // reaches the UI-thread branch below instead of leaving the caller to
                            // wait out the timeout.
                            try {
                                ads = parseAds(request);
                            } catch (Throwable e) {
                                error = e;
                            }

                            final Throwable finalError = error;
                            final List<AdData> finalAds = ads;
                            ThreadUtil.runOnUiThread(false, new Runnable() {
                                @Override
                                public void run() {
                                    // A non-null list, even an empty one, counts as success; a
                                    // response whose entries are all filtered out is tracked as
                                    // success and yields zero caches.
                                    if (finalError == null && finalAds != null) {
                                        if (adEventListener != null) {
                                            adEventListener.onAdTracked(requestId, unitId, adUnitConfig, true,
                                                    SystemClock.elapsedRealtime() - startTime, "");
                                        }
                                        List<NativeAdCache> items = new ArrayList<NativeAdCache>();
                                        for (AdData ad : finalAds) {
                                            // Each ad is wrapped on its own; if createAd or the
                                            // OwnAdView constructor throws (for instance on a null
                                            // view binder or blank unitId), only that ad is
                                            // dropped.
                                            try {
                                                items.add(new NativeAdCache(adUnitConfig, new OwnAdView(unitId, ad,
                                                        adFactory.createAd(unitId, new AdViewIds.AdViewIdsBuilder(),
                                                                ad.getImageWidth(), ad.getImageHeight()), imageListener)));
                                            } catch (Throwable e) {
                                                // 忽略
                                            }
                                        }
                                        taskResult.offer(items);
                                    } else {
                                        // The failure reason is the exception text, or NullResult
                                        // when neither a list nor an error came back.
                                        if (adEventListener != null) {
                                            adEventListener.onAdTracked(requestId, unitId, adUnitConfig, false,
                                                    SystemClock.elapsedRealtime() - startTime,
                                                    "BaliOwnAdException:" + (finalError == null ? "NullResult" : finalError.toString()));
                                        }
                                        taskResult.offer(new ArrayList<NativeAdCache>());
                                    }
                                }
                            });
                        }
                    });
                } catch (Throwable e) {
                    // Covers failures in the requested listener, platform init and request
                    // building: they are tracked with the exception text and answered with an
                    // empty list so the caller does not wait out the timeout.
                    if (adEventListener != null) {
                        adEventListener.onAdTracked(requestId, unitId, adUnitConfig, false,
                                SystemClock.elapsedRealtime() - startTime, "BaliOwnAdException:" + e);
                    }
                    taskResult.offer(new ArrayList<NativeAdCache>());
                }
            }
        });

        List<NativeAdCache> result = null;
        // An interrupt is treated like a timeout: result stays null and onAdLoaded reports
        // timedOut.
        try {
            // Waits at most the unit timeout in milliseconds; with a timeout of 3000 and a
            // response taking 5000 ms, poll returns null.
            result = taskResult.poll(this.adUnitConfig.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // 忽略
        }

        if (adEventListener != null) {
            // True only when no list arrived in time; an empty list counts as a completed load.
            final boolean timedOut = result == null;
            // onAdLoaded is posted to the UI thread, so it may run after this method has returned.
            ThreadUtil.runOnUiThread(false, new Runnable() {
                @Override
                public void run() {
                    adEventListener.onAdLoaded(unitId, adUnitConfig, timedOut);
                }
            });
        }

        // Callers must tell null (nothing arrived in time) apart from an empty list (finished with
        // no usable ads).
        return result;
    }

    /**
     * Runs the request on the calling thread and returns the ads passing the install filters, in
     * response order; a failed status, empty body or JSON without a List throws IOException, which
     * loadAds reports as a failure.
     */
    private static List<AdData> parseAds(Request request) throws IOException {
        if (request == null) {
            throw new IOException("request is null!");
        }

        // execute blocks until the response arrives, which is why loadAds calls this only from a
        // background task.
        Response response = getHttpClient().newCall(request).execute();

        if (response == null) {
            throw new IOException("response is null!");
        }

        if (!response.isSuccessful()) {
            // Closed here because the body is never read on this path, so the connection would
            // otherwise stay held.
            response.close();
            throw new IOException("response is not successful!");
        }

        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("body is null!");
        }
        // string() reads the whole body into memory and closes it, which also releases the
        // response.
        String json = body.string();
        // Trimmed so a body of only whitespace counts as empty below.
        if (json != null) {
            json = json.trim();
        }

        if (TextUtils.isEmpty(json)) {
            throw new IOException("body is empty!");
        }

        // A JSON null literal makes fromJson return null, which the check below treats like a
        // missing List.
        BaliOwnAdListServiceExpression expression = new Gson().
                fromJson(json, BaliOwnAdListServiceExpression.class);
        if (expression == null || expression.List == null) {
            throw new IOException("invalid json format!");
        }

        List<AdData> ads = new ArrayList<AdData>();

        for (BaliOwnAdServiceExpression e : expression.List) {
            // Null array elements are skipped rather than failing the whole list.
            if (e == null) {
                continue;
            }

            // MustInstalled keeps the ad only if at least one listed package is installed; blank
            // names are ignored, so a list holding only blank names drops the ad, while an absent
            // or empty list imposes no requirement.
            boolean shouldAdd = true;
            if (e.MustInstalled != null && !e.MustInstalled.isEmpty()) {
                shouldAdd = false;
                for (String item : e.MustInstalled) {
                    if (item != null) {
                        item = item.trim();
                    }
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    if (isPackageInstalled(item)) {
                        shouldAdd = true;
                        break;
                    }
                }
            }

            if (!shouldAdd) {
                continue;
            }

            // MustNotInstalled drops the ad if any listed package is installed; with MustInstalled
            // [x] and MustNotInstalled [y], the ad is kept when only x is installed and dropped
            // when both are.
            if (e.MustNotInstalled != null && !e.MustNotInstalled.isEmpty()) {
                for (String item : e.MustNotInstalled) {
                    if (item != null) {
                        item = item.trim();
                    }
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    if (isPackageInstalled(item)) {
                        shouldAdd = false;
                        break;
                    }
                }
            }

            if (!shouldAdd) {
                continue;
            }

            // fromExpression can reject an entry by returning null; such entries are skipped
            // without failing the others.
            AdData ad = AdData.fromExpression(e);
            if (ad != null) {
                ads.add(ad);
            }
        }

        return ads;
    }

    /**
     * Any failure, including the not-found exception getPackageInfo throws for an unknown name,
     * reads as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            AdsFacade.getContext().getPackageManager().getPackageInfo(packageName.trim(),
                    PackageManager.GET_PERMISSIONS);
            return true;
        } catch (Throwable e) {
            // 忽略
        }

        return false;
    }

    /**
     * One client is created lazily and shared by every loader; the synchronized getter makes
     * concurrent first calls build a single instance whose connection pool all requests reuse.
     */
    private static OkHttpClient httpClient;
    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().build();
        }
        return httpClient;
    }

    /**
     * Used on the UI thread: the reporting flags and listener are touched only after
     * checkUiThread, so they need no locking.
     */
    private static final class OwnAdView extends AdViewBase {

        private final String unitId;
        private final AdData ad;
        private final AdViewIds viewBinder;
        private final BaliNativeAd.ImageListener imageListener;

        private BaliNativeAd.ImpressionListener viewCallback = null;
        /**
         * These flags make tracking URLs fire at most once per instance, however many views
         * createView builds or clicks occur.
         */
        private boolean impressionReported = false;
        private boolean clickReported = false;

        /**
         * Rejects a blank unitId, a null ad or a null view binder, which loadAds catches to drop
         * the ad; unitId is stored trimmed, so " u1 " becomes "u1".
         */
        private OwnAdView(String unitId, AdData ad, AdViewIds viewBinder, BaliNativeAd.ImageListener imageListener) {
            if (unitId != null) {
                unitId = unitId.trim();
            }
            if (TextUtils.isEmpty(unitId)) {
                throw new IllegalArgumentException("unitId is empty!");
            }
            this.unitId = unitId;

            if (ad == null) {
                throw new IllegalArgumentException("ad is null!");
            }
            this.ad = ad;

            if (viewBinder == null) {
                throw new IllegalArgumentException("viewBinder is null!");
            }
            this.viewBinder = viewBinder;

            this.imageListener = imageListener;
        }

        @Override
        BaliNativeAd.AdType getAdType() {
            return BaliNativeAd.AdType.BaliOwnAd;
        }

        /**
         * Holds only plain references and no resources of its own, so release and destroy have
         * nothing to free.
         */
        @Override
        void release() {
        }

        @Override
        void destroy() {
        }

        @Override
        void setImpressionListener(BaliNativeAd.ImpressionListener listener) {
            // The listener is read in createView and in the click handler, both on the UI thread,
            // so it is only set there too.
            ThreadUtil.checkUiThread();
            viewCallback = listener;
        }

        @Override
        List<Uri> getImageUrls() {
            // Icon comes first, then the main image; each has its own guard so a failure on one
            // still returns the other, and empty URLs are left out, giving zero to two entries.
            final List<Uri> urls = new ArrayList<Uri>();
            try {
                if (!TextUtils.isEmpty(ad.getIconUrl())) {
                    Uri uri = Uri.parse(ad.getIconUrl());
                    if (uri != null) {
                        urls.add(uri);
                    }
                }
            } catch (Throwable e) {
                // 忽略
            }
            try {
                if (!TextUtils.isEmpty(ad.getImageUrl())) {
                    Uri uri = Uri.parse(ad.getImageUrl());
                    if (uri != null) {
                        urls.add(uri);
                    }
                }
            } catch (Throwable e) {
                // 忽略
            }

            return urls;
        }

        @Override
        View createView() {
            ThreadUtil.checkUiThread();

            try {
                View view = null;
                // When layoutId is 0 no view is inflated and null is returned.
                if (viewBinder.layoutId != 0) {
                    // Inflated with no parent, so the layout root's own LayoutParams are dropped
                    // and the container the caller adds it to decides sizing.
                    view =LayoutInflater.from(AdsFacade.getContext()).inflate(viewBinder.layoutId, null);
                }

                if (view != null) {
                    // 填充文本信息
                    if (viewBinder.titleId != 0) {
                        // Each text field has its own try, so a missing id (NullPointerException)
                        // or a view that is not a TextView (ClassCastException) skips only that
                        // field.
                        try {
                            ((TextView) view.findViewById(viewBinder.titleId)).setText(ad.getTitle());
                        } catch (Throwable e) {
                            // 忽略
                        }
                    }

                    if (viewBinder.descriptionId != 0) {
                        try {
                            ((TextView) view.findViewById(viewBinder.descriptionId)).setText(ad.getDescription());
                        } catch (Throwable e) {
                            // 忽略
                        }
                    }

                    if (viewBinder.actionId != 0) {
                        try {
                            ((TextView) view.findViewById(viewBinder.actionId)).setText(ad.getActionDescription());
                        } catch (Throwable e) {
                            // 忽略
                        }
                    }

                    // 填充图片信息
                    if (imageListener != null) {
                        // Image loading is left entirely to imageListener; without one, the icon
                        // and image views keep their inflated content.
                        if (viewBinder.iconId != 0) {
                            try {
                                ImageView imageView = (ImageView) view.findViewById(viewBinder.iconId);
                                // Uri.parse throws on a null URL, and the catch then skips only
                                // this slot.
                                Uri uri = Uri.parse(ad.getIconUrl());
                                if (imageView != null && uri != null) {
                                    imageListener.onImageReady(unitId, BaliNativeAd.AdType.BaliOwnAd,
                                            uri, imageView);
                                }
                            } catch (Throwable e) {
                                // 忽略
                            }
                        }

                        if (viewBinder.imageId != 0) {
                            try {
                                ImageView imageView = (ImageView) view.findViewById(viewBinder.imageId);
                                Uri uri = Uri.parse(ad.getImageUrl());
                                if (imageView != null && uri != null) {
                                    imageListener.onImageReady(unitId, BaliNativeAd.AdType.BaliOwnAd,
                                            uri, imageView);
                                }
                            } catch (Throwable e) {
                                // 忽略
                            }
                        }
                    }

                    // 回调展示统计地址
                    reportImpression();
                    // onImpression runs on every createView call that inflates a view, while the
                    // tracking URLs go out only the first time.
                    if (viewCallback != null) {
                        viewCallback.onImpression();
                    }

                    // 支持View的点击
                    view.setClickable(true);
                    // The target opens on every click, while click URLs are fetched only once;
                    // tracking and onClick run before the target is launched.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportClick();
                            if (viewCallback != null) {
                                viewCallback.onClick();
                            }

                            if (!TextUtils.isEmpty(ad.getTargetUri())) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getTargetUri()));
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when
                                    // AdsFacade.getContext() is not an Activity; a malformed URI
                                    // or a missing handler is swallowed.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AdsFacade.getContext().startActivity(intent);
                                } catch (Throwable e) {
                                    // 忽略
                                }
                            }
                        }
                    });
                }

                return view;
            } catch (Throwable e) {
                // 忽略
            }

            // Reached only when an exception escaped the steps above, such as an inflate with an
            // unknown layout id.
            return null;
        }

        /**
         * Fires each impression URL on its own background task; the flag is set before they run,
         * so a failed fetch is never retried.
         */
        private void reportImpression() {
            ThreadUtil.checkUiThread();
            if (impressionReported) {
                return;
            }

            impressionReported = true;
            for (final String url : ad.getImpressionUrls()) {
                ThreadUtil.runInBackground("BaliOwnAdShowCb", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WebClient.fetchPage(url, null);
                        } catch (Throwable e) {
                            // 忽略
                        }
                    }
                });
            }
        }

        /**
         * Same once-only pattern as reportImpression, using the click URLs.
         */
        private void reportClick() {
            ThreadUtil.checkUiThread();
            if (clickReported) {
                return;
            }

            clickReported = true;
            for (final String url : ad.getClickUrls()) {
                ThreadUtil.runInBackground("BaliOwnAdClickCb", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WebClient.fetchPage(url, null);
                        } catch (Throwable e) {
                            // 忽略
                        }
                    }
                });
            }
        }
    }
}
