/*
 * Sends app analytics to Firebase Analytics and crash reports to Crashlytics through one shared
 * instance. logAppStart must run first, because it sets the FirebaseAnalytics handle that
 * logEvent, setCurrentScreen and setUserProperty all reach through that instance. List impressions
 * go through logListImpression: callers cut their lists into batches of ten and number them with
 * page_offset. For each batch, a BundleBuilder writes the shared header keys and then one indexed
 * key set per item. Most other methods fill a small Bundle and pass it to logEvent, which catches
 * and logs any failure of the send.
 */
package com.garterel.promo.diskon.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.ExpressionItem;
import com.garterel.promo.diskon.model.IdentityProvider;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.RouteType;
import com.garterel.promo.diskon.model.SearchParams;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.network.response_expression.ComplexExpression;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnalyticsTracker {
    /**
     * Eager singleton; the static setCurrentScreen and the instance methods both read analytics
     * through it.
     */
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    /**
     * Null until logAppStart runs; nothing else in this class assigns it.
     */
    private FirebaseAnalytics analytics = null;

    public void logAppStart(Context context) {
        // Assigned before the first event so that the start_app event below can be sent.
        analytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();
        bundle.putString("network_type", NetworkUtil.getInstance().getNetworkType());
        logEvent("start_app", bundle);
    }

    public static final AnalyticsTracker getInstance()
    {
        return instance;
    }

    public static void setCurrentScreen(Activity activity, String screenName) {
        // Passes null as the screen class override. There is no try/catch here as in logEvent, so
        // this needs logAppStart to have run.
        instance.analytics.setCurrentScreen(activity, screenName, null);
    }



    public void logEvent(String event, Bundle data) {
        // Any Throwable from the send, including a missing analytics handle, is logged through
        // FlashLog and dropped, so a tracking call does not pass errors on to its caller.
        try {
            instance.analytics.logEvent(event, data);
        } catch (Throwable t) {
            FlashLog.exception("send event to firebase error", t);
        }
    }

    public void logSuggestEvent(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("from_page", source);
        logEvent("suggest", bundle);
    }

    public void setUserProperty(String key, String value) {
        // Null or empty values are skipped entirely. The key user_id is routed to setUserId
        // instead of being stored as a user property.
        if (value != null && value.length() > 0) {
           if ("user_id".equals(key)) {
               instance.analytics.setUserId(value);
           }
           else {
               instance.analytics.setUserProperty(key, value);
           }
        }
    }

    private void reportCrashNow(Throwable throwable) {
        // Failures inside Crashlytics itself are swallowed, so reporting a crash cannot raise a
        // new one.
        try {
            Crashlytics.logException(throwable);
        } catch (Throwable ignored) {
        }
    }

    public void reportCrash(final Throwable throwable) {
        // On the main thread the report is handed to ThreadUtil.submitNetworkRethrowing rather
        // than sent inline; on other threads it is sent at once.
        if (ThreadUtil.isMainThread()) {
            ThreadUtil.submitNetworkRethrowing(() -> reportCrashDeferred(throwable));
        }
        else {
            reportCrashNow(throwable);
        }
    }

    private void reportCrashDeferred(Throwable throwable) {
        reportCrashNow(throwable);
    }
    public void logImpressions(List<ExpressionItem> items) {
        logImpressionsWithParams(items, null);
    }

    public void logImpressionsWithParams(List<ExpressionItem> items, SearchParams searchParams) {
        // An empty list logs nothing. The impression id and source of the whole list's first item
        // are reused for every batch, and pageOffset counts batches from 0: with batches of ten,
        // 25 items are sent as offsets 0, 1 and 2.
        if (items.size() > 0) {
            int pageOffset = 0;
            ExpressionItem first = items.get(0);
            Iterator<List<ExpressionItem>> iterator = Batches.partition(items, 10);
            while (iterator.hasNext()) {
                List<ExpressionItem> batch = iterator.next();
                // Each batch yields up to two events: post_impression for its non-deal items and
                // deals_show for its deal items.
                logPostImpression(batch, pageOffset, first.getImpressionId(), first.getSourceIdentifier(), searchParams);
                logDealImpressionsBatch(batch, pageOffset, first.getImpressionId(), first.getSourceIdentifier(), searchParams);
                pageOffset += 1;
            }
        }
    }

    private void logPostImpression(final List<ExpressionItem> items, int pageOffset, String impressionId, String from, SearchParams searchParams) {
        logListImpression(
                items,
                "post_impression",
                pageOffset,
                impressionId,
                from,
                new PostImpressionBuilder(searchParams)
        );
    }

    /**
     * Non-deal items become null placeholders, so deal_id_i keeps the item's position in the
     * batch. impression_id and from are then taken from the first deal, not the first item, and
     * page_offset is the batch's.
     */
    private void logDealImpressionsBatch(final List<ExpressionItem> items, int pageOffset, String impressionId, String from, SearchParams searchParams) {
        List<DealInfo> deals = new ArrayList<>();
        DealInfo first = null;
        for (ExpressionItem item : items) {
            if (item.getType() == ComplexExpression.ComplexType.deal) {
                deals.add(item.getDealInfo());
                if (first == null) first = item.getDealInfo();
            }
            else {
                deals.add(null);
            }
        }

        if (first != null) {
            // Sent only when the batch holds at least one deal; a batch of posts alone yields no
            // deals_show event.
            logListImpression(deals, "deals_show", pageOffset, first.getImpressionUUID(), first.getFeedFrom(), new DealBuilder(searchParams));
        }
    }

    public void logDealImpression(DealInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", info.getId());
        // The deal id is written under both id and deal_id.
        bundle.putInt("deal_id", info.getId());
        bundle.putString("impression_id", info.getImpressionUUID());
        bundle.putString("from", info.getFeedFrom());
        logEvent("deal_impression", bundle);
    }

    public void logWidgetClick(DealInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", info.getId());
        bundle.putInt("deal_id", info.getId());
        bundle.putString("impression_id", info.getImpressionUUID());
        // uuid repeats the impression id, the feed source goes under channel, and from is the
        // fixed value direct_buy.
        bundle.putString("uuid", info.getImpressionUUID());
        bundle.putString("channel", info.getFeedFrom());
        bundle.putString("from", "direct_buy");
        logEvent("widget_click", bundle);
    }

    public void logDealsShow(List<DealInfo> deals) {
        logDealsShowWithParams(deals, null);
    }

    public void logDealsShowWithParams(List<DealInfo> deals, SearchParams searchParams) {
        // The first non-null deal anywhere in the list supplies impression_id and from for every
        // batch, and an empty or all-null list logs nothing. Null entries keep their positions, so
        // deal_id_i still matches the item's index within its batch.
        if (deals.size() > 0) {
            DealInfo firstNonNull = null;
            for (DealInfo item : deals) {
                if (item != null) {
                    firstNonNull = item;
                    break;
                }
            }

            if (firstNonNull != null) {
                int pageOffset = 0;
                Iterator<List<DealInfo>> iterator = Batches.partition(deals, 10);
                while (iterator.hasNext()) {
                    List<DealInfo> batch = iterator.next();
                    logListImpression(
                            batch,
                            "deals_show",
                            pageOffset,
                            firstNonNull.getImpressionUUID(),
                            firstNonNull.getFeedFrom(),
                            new DealBuilder(searchParams)
                    );

                    pageOffset += 1;
                }
            }
        }
    }

    public void logWidgetImpressions(List<VideoItem> items) {
        // Widget items reuse the post_impression event. Their builder gets no SearchParams, so
        // these events carry no kw, input_method or search_id.
        if (items.size() > 0) {
            int pageOffset = 0;
            VideoItem first = items.get(0);
            Iterator<List<VideoItem>> iterator = Batches.partition(items, 10);
            while (iterator.hasNext()) {
                List<VideoItem> batch = iterator.next();
                logListImpression(
                        batch,
                        "post_impression",
                        pageOffset,
                        first.getUuid(),
                        first.getFrom(),
                        new PostItemBuilder(null)
                );

                pageOffset += 1;
            }
        }
    }

    /**
     * Builds one event for one batch. createBundle writes page_offset, impression_id, from and any
     * search keys, then addItem adds keys suffixed with the item's index. Nulls are skipped but
     * still use up their index, and the event is sent only if addItem accepted at least one item.
     * Example: a batch [post, deal, post] given to PostImpressionBuilder gets item_type_0,
     * item_id_0, item_type_2 and item_id_2, so count is 2 and the event is logged.
     */
    private <T> void logListImpression(final List<T> items, final String eventName, int pageOffset, String impressionId, String from, BundleBuilder<T> builder) {
        Bundle bundle = builder.createBundle(pageOffset, impressionId, from);
        int count = 0;
        for (int i = 0; i < items.size(); i += 1) {
            if (items.get(i) != null) {
                if (builder.addItem(bundle, items.get(i), i)) {
                    count += 1;
                }
            }
        }

        if (count > 0) {
            logEvent(eventName, bundle);
        }
    }

    public void logWidgetItem(VideoItem info) {
    }

    public void logDealItem(DealInfo info) {
    }

    /* USER ENGAGEMENT */

    public void logFacebookLoginAttempt(String fromPage) {
        Bundle bundle = new Bundle();
        bundle.putString("from_page", fromPage);
        logEvent("facebook_login_attempt", bundle);
    }

    public void logFacebookLoginSuccess(String facebookId) {
        Bundle bundle = new Bundle();
        bundle.putString("facebook_id", facebookId);
        logEvent("facebook_login_success", bundle);
    }

    public void logFacebookLoginFailure(String facebookId, String cause) {
        Bundle bundle = new Bundle();
        bundle.putString("facebook_id", facebookId);
        bundle.putString("cause", cause);
        logEvent("facebook_login_failure", bundle);
    }

    /**
     * Shared by logLike and logDislike, which differ only in the event name.
     */
    private void logItemAction(String eventName, String fromPage, String itemId, String itemType, String impressionId) {
        Bundle bundle = new Bundle();
        bundle.putString("from_page", fromPage);
        bundle.putString("item_id", itemId);
        bundle.putString("item_type", itemType);
        bundle.putString("impression_id", impressionId);
        logEvent(eventName, bundle);
    }

    public void logLike(String fromPage, String itemId, String itemType, String impressionId) {
        logItemAction("like", fromPage, itemId, itemType, impressionId);
    }

    public void logDislike(String fromPage, String itemId, String itemType, String impressionId) {
        // The event name is disLike with a capital L, which is distinct from like.
        logItemAction("disLike", fromPage, itemId, itemType, impressionId);
    }

    /**
     * Uses the same widget_click event name as logWidgetClick and logWidgetClickFrom. Here from
     * and to come from the two identity infos, plus the target route id.
     */
    public void logRouteClick(IdentityProvider source, RouteInfo destination) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("from", source.getIdentityInfo());
        bundle.putCharSequence("to", destination.getIdentityInfo());
        bundle.putInt("to_route_id", destination.getRouteId());
        // deal_id is added only when the destination is a deal detail route.
        if (destination.getType() == RouteType.DEAL_DETAIL) {
            bundle.putInt("deal_id", destination.getDealId());
        }
        logEvent("widget_click", bundle);
    }

    public void logWidgetClickFrom(String identityInfo) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("from", identityInfo);
        logEvent("widget_click", bundle);
    }

    public void logIntroduceGender()
    {
        logEvent("introduce_gender", new Bundle());
    }

    public void logIntroduceInterests()
    {
        logEvent("introduce_interests", new Bundle());
    }

    /**
     * Does nothing when either argument is null. When searchParams is given, its keyword must be
     * non-null, and it is cut to its first 90 characters: a 120-character keyword is sent as
     * characters 0 to 89.
     */
    private static void putSearchParams(Bundle bundle, SearchParams searchParams) {
        if (bundle != null && searchParams != null) {
            if (searchParams.getKeyword().length() <= 90) {
                bundle.putString("kw", searchParams.getKeyword());
            }
            else {
                bundle.putString("kw", searchParams.getKeyword().substring(0, 90));
            }

            bundle.putString("input_method", searchParams.getInputMethod().getName());
            bundle.putString("search_id", searchParams.getSearchId());
        }
    }

    /**
     * Writes only non-deal items, as item_type_i (the news type as a string) and item_id_i. Deal
     * items return false, so they are not counted here and are left to the deals_show event.
     */
    private final static class PostImpressionBuilder implements BundleBuilder<ExpressionItem> {
        private SearchParams searchParams;

        public PostImpressionBuilder(SearchParams searchParams) {
            this.searchParams = searchParams;
        }

        @Override
        public Bundle createBundle(int pageOffset, String impressionId, String from) {
            Bundle bundle = new Bundle();
            bundle.putInt("page_offset", pageOffset);
            bundle.putString("impression_id", impressionId);
            bundle.putString("from", from);
            putSearchParams(bundle, searchParams);
            return bundle;
        }

        @Override
        public boolean addItem(Bundle bundle, ExpressionItem expressionItem, int position) {
            if (expressionItem.getType() != ComplexExpression.ComplexType.deal) {
                bundle.putString("item_type_" + position, "" + expressionItem.getNewsInfo().getType());
                bundle.putInt("item_id_" + position, expressionItem.getNewsInfo().getId());
                return true;
            }

            return false;
        }
    }

    /**
     * Accepts every non-null deal and writes it as deal_id_i.
     */
    private final static class DealBuilder implements BundleBuilder<DealInfo> {
        private SearchParams searchParams;

        public DealBuilder(SearchParams searchParams) {
            this.searchParams = searchParams;
        }

        @Override
        public Bundle createBundle(int pageOffset, String impressionId, String from) {
            Bundle bundle = new Bundle();
            bundle.putInt("page_offset", pageOffset);
            bundle.putString("impression_id", impressionId);
            bundle.putString("from", from);
            putSearchParams(bundle, searchParams);
            return bundle;
        }

        @Override
        public boolean addItem(Bundle bundle, DealInfo dealInfo, int position) {
            bundle.putInt("deal_id_" + position, dealInfo.getId());
            return true;
        }
    }

    /**
     * Works like PostImpressionBuilder but for VideoItem, and accepts every item.
     */
    private final static class PostItemBuilder implements BundleBuilder<VideoItem> {
        private SearchParams searchParams;

        public PostItemBuilder(SearchParams searchParams) {
            this.searchParams = searchParams;
        }

        @Override
        public Bundle createBundle(int pageOffset, String impressionId, String from) {
            Bundle bundle = new Bundle();
            bundle.putInt("page_offset", pageOffset);
            bundle.putString("impression_id", impressionId);
            bundle.putString("from", from);
            putSearchParams(bundle, searchParams);
            return bundle;
        }

        @Override
        public boolean addItem(Bundle bundle, VideoItem item, int position) {
            bundle.putString("item_type_" + position, "" + item.getType());
            bundle.putInt("item_id_" + position, item.getId());
            return true;
        }
    }

    /**
     * createBundle writes the batch header. addItem writes one item's keys at its position and
     * returns whether that item counts toward sending the event.
     */
    private interface BundleBuilder<T> {
        Bundle createBundle(int pageOffset, String impressionId, String from);
        boolean addItem(Bundle bundle, T item, int position);
    }
}
