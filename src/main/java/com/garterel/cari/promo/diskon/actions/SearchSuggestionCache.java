/*
 * Shares one network fetch of search suggestions among all callers asking for the same query and
 * type. A call records its listener under a key built from the query and the type id. It starts a
 * request only if none is pending for that key. When the request finishes, the result is posted
 * through runOnUiThread, the key is cleared, and every listener gathered so far receives its own
 * copy of the list. Failures reach listeners as an empty list. Both static collections are touched
 * only from code that runs via ensureThread or runOnUiThread.
 */
package com.garterel.cari.promo.diskon.actions;

import android.os.SystemClock;
import android.text.TextUtils;

import com.garterel.cari.promo.diskon.executor.ThreadPool;
import com.garterel.cari.promo.diskon.item.SearchSuggestionInfo;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.cari.promo.diskon.network.ApiClient;
import com.garterel.cari.promo.diskon.network.response_data.SearchSuggestionExpression;
import com.garterel.cari.promo.diskon.network.response_data.SearchSuggestionListExpression;
import com.garterel.cari.promo.diskon.validation.ResultCodes;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SearchSuggestionCache {

    public interface SuggestionListener {
        void onFetchSearchSuggestionFinished(String queryString, SearchType type, List<SearchSuggestionInfo> suggestions);
    }

    /**
     * Keys whose request is in flight. A key is added before submitting and removed before its
     * listeners are notified.
     */
    private static final Set<String> pendingKeys = new HashSet<String>(); //线程安全固定为主线程
    /**
     * Listeners waiting per key, in insertion order. A LinkedHashSet ignores the same listener
     * registered twice for one key.
     */
    private static final LinkedHashMap<String, LinkedHashSet<SuggestionListener>> listenersByKey = new LinkedHashMap<>(); //线程安全固定为主线程

    public static void fetchSuggestions(String queryString, SearchType type, SuggestionListener listener) {
        ThreadPool.ensureThread();
        // A null or whitespace-only query becomes "". Any other query is kept untrimmed, so " tv"
        // and "tv" make different keys.
        final String finalQueryString = (queryString == null || TextUtils.isEmpty(queryString.trim())) ? "" : queryString;
        final SearchType finalType = (type == null) ? SearchType.All : type;
        // A query of "tv" with a type whose id is 3 gives the key "tv---3". A null type is treated
        // as SearchType.All.
        final String key = finalQueryString + "---" + finalType.getId();
        // The listener is registered before the pending check, so a repeat call joins the request
        // already in flight instead of being dropped.
        addListener(key, listener);

        if (pendingKeys.contains(key)) {
            return; //已经请求过
        }

        pendingKeys.add(key);
        ThreadPool.Network.submit(new Runnable() {

            @Override
            public void run() {
                final SuggestionResult result = new SuggestionResult();
                try {
                    requestSuggestions(finalQueryString, finalType, result);
                } catch (Throwable e) {
                    // The exception is rethrown wrapped, but the finally block still posts the
                    // result, so listeners are notified even then.
                    throw new RuntimeException(e);
                } finally {
                    ThreadPool.runOnUiThread(false, new Runnable() {

                        @Override
                        public void run() {
                            // The key is cleared before notifying, so a listener that calls
                            // fetchSuggestions again for the same key starts a new request.
                            pendingKeys.remove(key);
                            // Any non-zero status, including the initial -1, discards the
                            // suggestions, and listeners receive an empty list.
                            List<SearchSuggestionInfo> suggestions = ResultCodes.isSuccess(result.status) ? result.suggestions : null;
                            notifyListeners(key, finalQueryString, finalType, suggestions);
                        }
                    });
                }
            }
        });
    }

    private static void addListener(String key, SuggestionListener listener) {
        ThreadPool.ensureThread();
        if (listener == null) {
            return;
        }

        if (key == null) {
            key = "";
        }
        LinkedHashSet<SuggestionListener> listeners = listenersByKey.get(key);
        if (listeners == null) {
            listeners = new LinkedHashSet<>();
            listenersByKey.put(key, listeners);
        }
        listeners.add(listener);
    }

    private static void notifyListeners(String key, String queryString, SearchType type, List<SearchSuggestionInfo> suggestions) {
        ThreadPool.ensureThread();
        if (key == null) {
            key = "";
        }
        // Removing the set means each listener is called once per request. Listeners added later
        // wait for the next request.
        LinkedHashSet<SuggestionListener> listeners = listenersByKey.remove(key);
        if (listeners != null) {
            for (SuggestionListener listener : listeners) {
                // Each listener gets its own list, so one listener changing it cannot affect the
                // others.
                List<SearchSuggestionInfo> newList = new ArrayList<SearchSuggestionInfo>();
                if (suggestions != null) {
                    newList.addAll(suggestions);
                }
                listener.onFetchSearchSuggestionFinished(queryString, type, newList);
            }
        }
    }

    /**
     * Carries the outcome from the network thread to the UI runnable. It is safe to read there
     * only because the runnable is posted after requestSuggestions returns or throws.
     */
    private static final class SuggestionResult {
        public int status = -1;
        public List<SearchSuggestionInfo> suggestions;
    }

    /**
     * Sets result.status to 0 with the list on success, -3 for a null body or data, and -4 on
     * IOException. Other throwables leave -1 and are rethrown. Every outcome logs a timing event.
     */
    private static void requestSuggestions(String queryString, SearchType type, SuggestionResult result) {
        final long startTime = SystemClock.elapsedRealtime();
        String errorReason = null;
        try {
            SearchSuggestionListExpression ret = ApiClient.instance.service.searchSuggest(queryString, type.getId()).execute().body();
            if (ret == null) {
                result.status = -3;
                errorReason = "ResponseIsNull"; //不在UI线程调用，这里不考虑ResponseErrno
                return;
            }
            if (ret.data == null) {
                result.status = -3;
                errorReason = "SugIsNull";
                return;
            }

            List<SearchSuggestionInfo> suggestions = new ArrayList<>();
            for (SearchSuggestionExpression item : ret.data) {
                // Entries that fromExpression turns into null are skipped. All kept entries share
                // the response's impression_id.
                SearchSuggestionInfo info = SearchSuggestionInfo.fromExpression(item, ret.impression_id);
                if (info != null) {
                    suggestions.add(info);
                }
            }
            result.suggestions = suggestions;
            result.status = 0;

        } catch (IOException e) {
            result.status = -4;
            errorReason = e.getClass().getSimpleName();
        } catch (Throwable t) {
            result.status = -1;
            // The trailing "---" sets unexpected exceptions apart from IOException names in the
            // logged reason.
            errorReason = (t.getClass().getSimpleName() + "---");
            throw t;
        } finally {
            final String finalErrorReason = errorReason;
            // Elapsed milliseconds from elapsedRealtime, a clock that deep sleep does not pause
            // and that clock changes do not affect.
            final long duration = SystemClock.elapsedRealtime() - startTime;
            ThreadPool.runOnUiThread(false, new Runnable() {

                @Override
                public void run() {
                    try {
                        CustomEvent event = null;
                        // A null reason means the request got to status 0, which logs
                        // DevFetchSugOk. Every failure path sets a reason.
                        if (TextUtils.isEmpty(finalErrorReason)) {
                            event = new CustomEvent("DevFetchSugOk");
                        } else {
                            event = new CustomEvent("DevFetchSugErr");
                            event.putCustomAttribute("reason", finalErrorReason);
                        }
                        event.putCustomAttribute("duration", duration);
                        Answers.getInstance().logCustom(event);

                    } catch (Throwable t) {
                    }
                }
            });
        }
    }
}
