/*
 * Runs a keyword search against the search API and keeps its paged results, sort order, price
 * range and selected filters for the screen that shows them. Each call to search resets state,
 * stamps a fresh searchId and posts the fetch to a background pool. The response is applied back
 * on the UI thread only if its captured searchId still matches, so replies to older requests are
 * dropped. loadMore appends the next page using nextPageId and lets repeated callers share one
 * request through pendingCallbacks. Static listeners push like and flash-remind changes into every
 * live instance, a shared persisted list keeps the ten latest keywords, and each applied page is
 * logged as impression events in batches of ten.
 */
package com.garterel.cari.promo.diskon.actions;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garterel.cari.promo.diskon.executor.EventDispatcher;
import com.garterel.cari.promo.diskon.executor.Preferences;
import com.garterel.cari.promo.diskon.executor.ThreadPool;
import com.garterel.cari.promo.diskon.item.Deal;
import com.garterel.cari.promo.diskon.item.SearchFilterGroup;
import com.garterel.cari.promo.diskon.item.SearchFilterItem;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.cari.promo.diskon.network.ApiClient;
import com.garterel.cari.promo.diskon.network.response_data.SearchFilterGroupExpression;
import com.garterel.cari.promo.diskon.network.response_data.SearchResultExpression;
import com.garterel.cari.promo.diskon.network.response_data.SearchResultItemExpression;
import com.garterel.cari.promo.diskon.validation.ResultCodes;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;

/**
 * 搜索中心，包含搜索结果，上次进度
 */
public final class SearchController {


    /**
     * Notified from search right after state is reset, before the background fetch is queued.
     */
    public interface SearchStartListener {
        public void onSearchStart();
    }

    /**
     * Notified whenever the visible result map changes: at search start after clearing, after a
     * page is applied, and after a like or remind update.
     */
    public interface SearchResultListener {
        public void onSearchResultChanged();
    }

    /**
     * Records how the keyword was entered; its mId is sent only in impression events, as
     * input_method.
     */
    public enum InputMethod {
        USER_INPUT("user_input"), // 用户手工输入
        CONTENT_TAG("content_tag"), // 搜索标签
        SUGGEST("suggest"), // 搜索建议
        SEARCH_HISTORY("search_history"), // 搜索历史
        UNKNOWN("unknown"), // 未知
        ;
        private final String mId;

        /**
         * A null id becomes "" and any other id is trimmed.
         */
        private InputMethod(String id) {
            mId = id == null ? "" : id.trim();
        }
    }


    /**
     * A blank or null keyword is stored as "". fetchResults then returns an empty success without
     * a server call, and no history is saved.
     */
    private final String keyword;
    private final SearchType searchType;
    private final InputMethod inputMethod;

    /**
     * Registry of live instances shared by the constructor and both static listeners, guarded by
     * synchronizing on the list itself. Weak references let instances be collected, and dead
     * entries are pruned whenever the list is walked.
     */
    private static final List<WeakReference<SearchController>> activeInstances = new ArrayList<WeakReference<SearchController>>();
    /**
     * Results keyed by itemKey, in server order. search replaces the whole map and loadMore
     * appends to it. A key that repeats on a later page overwrites the earlier value but keeps
     * that entry's original position.
     */
    private LinkedHashMap<String, Deal> resultItems = new LinkedHashMap<String, Deal>();

    /**
     * Expects params in the form (Long itemId, Boolean liked).
     */
    private static EventDispatcher.OnEventListener onArticleLikeStatusChanged = new EventDispatcher.OnEventListener() {
        @Override
        public void onEvent(Object... params) {
            // 有文章中的点赞状态发生了变化
            Long itemId = null;
            // A wrong type or a missing element throws ClassCastException or
            // ArrayIndexOutOfBoundsException. The exception is swallowed and leaves the value
            // null, so the event is ignored.
            try {
                itemId = (Long) params[0];
            } catch (Throwable th) {
                // 空的
            }
            Boolean likeStatus = null;
            try {
                likeStatus = (Boolean) params[1];
            } catch (Throwable th) {
                // 空的
            }
            // Both values must be present. For example, params holding only (5L) leave likeStatus
            // null, and nothing is updated.
            if (itemId != null && likeStatus != null) {
                // 更新所有活动实例的内容
                synchronized (activeInstances) {
                    // Walks every registered instance, removing entries whose controller has been
                    // collected and applying the update to the rest.
                    Iterator<WeakReference<SearchController>> iter = activeInstances.iterator();
                    while (iter.hasNext()) {
                        SearchController controller = iter.next().get();
                        if (null == controller) {
                            iter.remove();
                        } else {
                            controller.updateArticleLikeStatus(itemId, likeStatus);
                        }
                    }
                }
            }
        }
    };

    /**
     * Same flow as the like listener, but params are (Long productId, Boolean reminded) and the
     * update targets product entries.
     */
    private static EventDispatcher.OnEventListener onProductFlashRemindStatusChanged = new EventDispatcher.OnEventListener() {
        @Override
        public void onEvent(Object... params) {
            // 有商品的提醒状态发生了变化
            Long itemId = null;
            try {
                itemId = (Long) params[0];
            } catch (Throwable th) {
                // 空的
            }
            Boolean reminded = null;
            try {
                reminded = (Boolean) params[1];
            } catch (Throwable th) {
                // 空的
            }
            if (itemId != null && reminded != null) {
                // 更新所有活动实例的内容
                synchronized (activeInstances) {
                    Iterator<WeakReference<SearchController>> iter = activeInstances.iterator();
                    while (iter.hasNext()) {
                        SearchController controller = iter.next().get();
                        if (null == controller) {
                            iter.remove();
                        } else {
                            controller.updateProductFlashRemindStatus(itemId, reminded);
                        }
                    }
                }
            }
        }
    };

    // 注册状态变化的监听
    static {
        // Registered once, when the class is loaded, and never removed. These listeners therefore
        // outlive every instance, which is why they reach instances only through weak references.
        EventDispatcher.ArticleLikeStatus.addListener(onArticleLikeStatusChanged);
        EventDispatcher.ProductFlashRemindStatus.addListener(onProductFlashRemindStatusChanged);
    }

    /**
     * Null arguments fall back to an empty keyword, SearchType.All and InputMethod.UNKNOWN.
     */
    public SearchController(String keyword, SearchType searchType, InputMethod inputMethod) {
        // Only the blankness test uses the trimmed value. A non-blank keyword is kept exactly as
        // passed, so " shoes " stays " shoes ", spaces included.
        this.keyword = TextUtils.isEmpty(keyword == null ? null : keyword.trim()) ? "" : keyword;
        this.searchType = searchType == null ? SearchType.All : searchType;
        this.inputMethod = inputMethod == null ? InputMethod.UNKNOWN : inputMethod;
        // 记录活动的实例
        synchronized (activeInstances) {
            // Prunes collected entries before adding this one, so dead references do not pile up
            // between events.
            Iterator<WeakReference<SearchController>> iter = activeInstances.iterator();
            while (iter.hasNext()) {
                SearchController controller = iter.next().get();
                if (null == controller) {
                    iter.remove();
                }
            }
            activeInstances.add(new WeakReference<SearchController>(this));
        }
    }

    /**
     * Each constant's mId is the sort value sent to searchByConditions.
     */
    public enum SortOrder {
        Default("default"), // 默认排序
        PriceUp("price_asc"), // 价格升序
        PriceDown("price_desc"), // 价格降序
        Sales("best_selling"), // 销量排序
        Rate("best_rating"), // 评分排序
        Hot("hottest"), // 最热
        Newest("latest"), // 最新
        ;

        private final String mId;

        private SortOrder(String id) {
            mId = id == null ? "" : id.trim();
        }
    }

    /**
     * Single lock for searchHistory. loadSearchHistory and saveSearchHistory take it again while
     * it is already held, which works because Java monitors are reentrant.
     */
    private static final Object historyLock = new Object();
    /**
     * Null until first use; loadSearchHistory fills it lazily from preferences, newest first, with
     * at most ten entries.
     */
    private static LinkedHashSet<String> searchHistory = null;

    /**
     * 获取最新的搜索历史
     *
     * @return 返回一个列表，其中的字符串以最新的搜索到的为优先，依次递减
     */
    public static List<String> getSearchHistory() {
        ThreadPool.ensureThread();
        synchronized (historyLock) {
            loadSearchHistory();
            return new ArrayList<String>(searchHistory);
        }
    }

    /**
     * 清空搜索历史
     */
    public static void clearSearchHistory() {
        ThreadPool.ensureThread();
        synchronized (historyLock) {
            loadSearchHistory();
            // Clearing the loaded set and then saving writes an empty JSON array to preferences.
            searchHistory.clear();
            saveSearchHistory();
        }
    }

    /**
     * 设置搜索结果监听者
     *
     * @param listener 监听者实例
     */
    public void setResultListener(SearchResultListener listener) {
        ThreadPool.ensureThread();
        this.resultListener = listener;
    }

    /**
     * 当前是否正处于搜索之中？
     *
     * @return 如果是搜索中，则返回true，否则返回false
     */
    public boolean isSearching() {
        ThreadPool.ensureThread();
        return searching;
    }

    /**
     * Replaced on every search call. Each background request captures the value it started with
     * and compares it on the UI thread to tell current results from stale ones.
     */
    private String searchId = "";
    private SortOrder sortOrder = SortOrder.Default;
    private Long minPrice = null;
    private Long maxPrice = null;
    /**
     * Null items are filtered out when search refills this set. A copy is taken for each request
     * and for getSelectedFilters.
     */
    private Set<SearchFilterItem> selectedFilters = new HashSet<SearchFilterItem>();
    private String impressionId = "";

    /**
     * Page cursor from the last applied response; "" means there is no further page, which is what
     * hasNextPage tests.
     */
    private String nextPageId = "";
    /**
     * Filled by the first successful search that returns groups; later searches leave it alone
     * once it is non-empty.
     */
    private List<SearchFilterGroup> filterGroups = new ArrayList<SearchFilterGroup>(); // 所有筛选组
    /**
     * Stays true from search until the matching response is applied, and blocks loadMore in the
     * meantime.
     */
    private boolean searching = false; // 都在后台执行搜索，但可能同时有多组，只有最后一组的搜索才有效
    /**
     * True while a page request is in flight, so extra loadMore calls only queue their callbacks.
     * search resets it to false.
     */
    private boolean loadingMore = false; // 只容许同时进行一组翻页请求
    private SearchResultListener resultListener = null;
    private SearchStartListener startListener = null;

    /**
     * 进行一次新的搜索，旧有的数据会被清理。不支持同时多组搜索。
     *
     * @param sortOrder 排序方式
     * @param minPrice  最低价格
     * @param maxPrice  最高价格
     * @param filters   当前选中的筛选项目
     * @param impressionId 展示 id
     * @param callback  搜索结束后的回调
     */
    public void search(SortOrder sortOrder, Long minPrice, Long maxPrice, Set<SearchFilterItem> filters, String impressionId,
                       SearchCallback callback) {
        ThreadPool.ensureThread();
        // 清空旧的结果
        resultItems.clear();
        // Clearing the cursor makes the new request fetch the first page, because
        // requestNextPageId below captures this empty value.
        nextPageId = "";
        // A random id per search. Any loadMore whose reply arrives after this point no longer
        // matches and reports -2 to its callbacks.
        searchId = UUID.randomUUID().toString();
        this.sortOrder = sortOrder == null ? SortOrder.Default : sortOrder;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        // Cleared and then refilled from the argument, so a null filters set leaves no filters
        // selected.
        selectedFilters.clear();
        if (null != filters) {
            for (SearchFilterItem item : filters) {
                if (null != item) {
                    selectedFilters.add(item);
                }
            }
        }
        this.impressionId = impressionId == null ? "" : impressionId.trim();

        searching = true;
        // Resetting this lets the next loadMore start a new page request once this search lands. A
        // page request still in flight will see a changed searchId and be discarded.
        loadingMore = false;
        if (null != startListener) {
            startListener.onSearchStart();
        }
        // Fires now with the emptied map, so the list can clear itself before the new results
        // arrive.
        if (null != resultListener) {
            resultListener.onSearchResultChanged();
        }

        // 在后台执行搜索
        final String requestId = searchId;
        // Every request parameter is copied here, so the background task does not read fields that
        // a later call may change.
        final SortOrder requestSortOrder = this.sortOrder;
        final Long requestMinPrice = this.minPrice;
        final Long requestMaxPrice = this.maxPrice;
        // A copy of the set is taken, because search clears and refills selectedFilters on the
        // calling thread.
        final Set<SearchFilterItem> requestFilters = new HashSet<SearchFilterItem>(selectedFilters);
        final String requestNextPageId = nextPageId;
        final String requestImpressionId = impressionId;
        ThreadPool.Network.submit(new Runnable() {
            @Override
            public void run() {
                // Failures are held in err rather than thrown at once, so the UI post below still
                // runs and the caller's callback always fires.
                Throwable err = null;
                final SearchResponse response = new SearchResponse();
                try {
                    // 保存搜索历史
                    if (!TextUtils.isEmpty(keyword)) {
                        // History is saved only for a non-blank keyword and before the fetch, so a
                        // search that fails is still remembered.
                        synchronized (historyLock) {
                            loadSearchHistory();
                            // 将最新的排在最前面，最多保存10条
                            LinkedHashSet<String> newHistory = new LinkedHashSet<String>();
                            // Builds a new set with this keyword first, then the older entries in
                            // order, up to ten in all. For example, history [a, b, c] with keyword
                            // b gives [b, a, c], because the set ignores b when it is re-added.
                            newHistory.add(keyword);
                            Iterator<String> iter = searchHistory.iterator();
                            while (iter.hasNext() && newHistory.size() < 10) {
                                newHistory.add(iter.next());
                            }
                            // 更新内存和磁盘记录内容
                            searchHistory = newHistory;
                            // The new set replaces the old one and is written to preferences while
                            // the lock is still held.
                            saveSearchHistory();
                        }
                    }

                    // 获取最新的搜索结果
                    fetchResults(true, keyword, searchType, requestSortOrder, requestMinPrice, requestMaxPrice,
                            requestFilters, requestNextPageId, requestImpressionId, response);
                } catch (Throwable th) {
                    err = th;
                }

                // 回送或处理结果，向UI线程投递
                ThreadPool.runOnUiThread(false, new Runnable() {
                    @Override
                    public void run() {
                        /*
                         * 由于所有更新操作都在UI线程才能执行，且任何一次新的请求都会更新searchId，因此需要同步的状态参数是足够的
						 */
                        if (requestId.equals(searchId)) {
                            // 有增有改，因为每次搜索，内容可能会整体发生变化，因此替换
                            searching = false;
                            // Reached only by the latest search; a search superseded in the
                            // meantime changes nothing here.
                            if (ResultCodes.isSuccess(response.status)) {
                                // Success replaces the whole map instead of merging, since a new
                                // search may return an entirely different set of items.
                                resultItems = response.items == null ? new LinkedHashMap<String, Deal>()
                                        : response.items;
                                nextPageId = response.nextPageId == null ? "" : response.nextPageId.trim();
                                // 如果一次也没有取过过滤组内容，则保存一次这里的，后面的一次不再保存
                                if (filterGroups.isEmpty()) {
                                    // If the server returns no groups, filterGroups stays empty,
                                    // so a later search can still fill it.
                                    filterGroups = response.filterGroups == null ? new ArrayList<SearchFilterGroup>()
                                            : response.filterGroups;
                                }

                                // 通知列表内容已更新
                                if (null != resultListener) {
                                    resultListener.onSearchResultChanged();
                                }

                                // Logs impressions for this page's items only.
                                trackImpressions(response.items);
                            }
                            // The search callback is called directly rather than through
                            // pendingCallbacks and gets the response status, success or not. A
                            // superseded search gets -2 in the else branch.
                            if (null != callback) {
                                callback.onSearchFinished(ResultCodes.isSuccess(response.status), response.status, "");
                            }
                        } else if (null != callback) {
                            // 这个回调的内容显然也没有什么意义了
                            callback.onSearchFinished(false, -2, "");
                        }
                    }
                });

                // 抛出此次的异常
                if (null != err) {
                    // Rethrown after the UI post is queued, so the failure surfaces on the pool
                    // thread without stopping the callback.
                    throw new RuntimeException(err);
                }
            }
        });
    }

    /**
     * 当前是否还有下一页可以继续加载？
     *
     * @return 如果有，返回true，否则返回false
     */
    public boolean hasNextPage() {
        ThreadPool.ensureThread();
        // A null cursor is never stored, because responses are normalized to "" before they are
        // assigned.
        return !TextUtils.isEmpty(nextPageId);
    }

    /**
     * 加载下一页未加载的内容。同一时刻只会有一个加载请求，后续调用的回调会合并到当前请求中。如果没有更多的内容可以加载，回调会直接返回成功。
     *
     * @param callback 回调
     */
    public void loadMore(SearchCallback callback) {
        ThreadPool.ensureThread();
        if (searching) {
            // 有全新搜索等待执行，不支持追加到当前的队列之中
            if (null != callback) {
                callback.onSearchFinished(false, -2, "");
            }
            return;
        }
        if (!hasNextPage()) {
            // 已经没更多页可以加载了
            if (null != callback) {
                callback.onSearchFinished(true, 0, "");
            }
            return;
        }

        // 添加到接口列表
        addCallback(searchId, callback);
        // The callback was queued under the current searchId before this check. A second call
        // while a page is loading is therefore answered by that same request, while a pending new
        // search fails at once with -2 and an empty cursor succeeds with 0.
        if (loadingMore) {
            return;
        }
        loadingMore = true;

        // 在后台加载下一组数据
        final String requestId = searchId;
        // Parameters are taken from the current search, so the page uses the same sort order,
        // price range and filters.
        final SortOrder requestSortOrder = sortOrder;
        final Long requestMinPrice = minPrice;
        final Long requestMaxPrice = maxPrice;
        final Set<SearchFilterItem> requestFilters = new HashSet<SearchFilterItem>(selectedFilters);
        final String requestNextPageId = nextPageId;
        final String requestImpressionId = impressionId;
        ThreadPool.Network.submit(new Runnable() {
            @Override
            public void run() {
                Throwable err = null;
                final SearchResponse response = new SearchResponse();
                try {
                    // 获取最新的搜索结果
                    fetchResults(false, keyword, searchType, requestSortOrder, requestMinPrice, requestMaxPrice,
                            requestFilters, requestNextPageId, requestImpressionId, response);
                } catch (Throwable th) {
                    err = th;
                }

                // 回送或处理结果，向UI线程投递
                ThreadPool.runOnUiThread(false, new Runnable() {
                    @Override
                    public void run() {
                        // If a new search started meanwhile, this page belongs to the old results.
                        // It is dropped and its queued callbacks get -2.
                        if (requestId.equals(searchId)) {
                            loadingMore = false;
                            // On failure the items and cursor stay as they were, so calling
                            // loadMore again retries the same page.
                            if (ResultCodes.isSuccess(response.status)) {
                                if (null != response.items) {
                                    // putAll keeps the earlier entries and their order, adding new
                                    // keys at the end.
                                    resultItems.putAll(response.items);
                                }
                                nextPageId = response.nextPageId == null ? "" : response.nextPageId.trim();
                                // 通知列表内容已更新
                                if (null != resultListener) {
                                    resultListener.onSearchResultChanged();
                                }

                                trackImpressions(response.items);
                            }
                            // Removes and calls every callback queued for this search, in the
                            // order they were added.
                            notifyCallbacks(requestId, ResultCodes.isSuccess(response.status), response.status, "");
                        } else {
                            // 已经完全无意义了
                            notifyCallbacks(requestId, false, -2, "");
                        }
                    }
                });

                // 处理异常
                if (null != err) {
                    throw new RuntimeException(err);
                }
            }
        });
    }

    public SearchType getSearchType() {
        ThreadPool.ensureThread();
        return searchType;
    }

    public SortOrder getSortOrder() {
        ThreadPool.ensureThread();
        return sortOrder;
    }

    public Long getMinPrice() {
        ThreadPool.ensureThread();
        return minPrice;
    }

    public Long getMaxPrice() {
        ThreadPool.ensureThread();
        return maxPrice;
    }

    public Set<SearchFilterItem> getSelectedFilters() {
        // 返回副本比较安全
        ThreadPool.ensureThread();
        // Returns a copy, so callers cannot change the filters used by later requests.
        return new HashSet<SearchFilterItem>(selectedFilters);
    }

    /**
     * 获取当前已经获取到的结果的副本。如果有继续加载数据，则结果列表可能会扩大。
     *
     * @return 返回当前的所有结果
     */
    public List<Deal> getResultItems() {
        // 返回副本比较安全
        ThreadPool.ensureThread();
        // The copy keeps the map's order: first page first, then the appended pages.
        return new ArrayList<Deal>(resultItems.values());
    }

    /**
     * 获取所有筛选组
     *
     * @return 返回所有筛选组
     */
    public List<SearchFilterGroup> getFilterGroups() {
        ThreadPool.ensureThread();
        return new ArrayList<SearchFilterGroup>(filterGroups);
    }

    /**
     * 获取第一个标签类型的筛选组
     *
     * @return 返回该筛选组，没有则返回null
     */
    public SearchFilterGroup getTagFilterGroup() {
        ThreadPool.ensureThread();
        // Returns the first group, in server order, whose isTag is true.
        for (SearchFilterGroup group : filterGroups) {
            if (group.isTag()) {
                return group;
            }
        }
        return null;
    }

    /**
     * Splits items into products and articles, then hands the batching to the General pool; each
     * logEvent call is posted back to the UI thread.
     */
    private void trackImpressions(LinkedHashMap<String, Deal> items) {
        ThreadPool.ensureThread();
        final List<Deal> products = new ArrayList<Deal>();
        final List<Deal> articles = new ArrayList<Deal>();
        String tempImpressionId = null;
        if (null != items) {
            for (Deal item : items.values()) {
                if (null == item) {
                    continue;
                }
                // Items of any other type are not logged but can still supply the impression id.
                switch (item.getItemType()) {
                    case Product:
                        products.add(item);
                        break;
                    case Article:
                        articles.add(item);
                        break;
                }
                // The first non-null item's impression id is used for every batch of this page;
                // with no items it is "".
                if (null == tempImpressionId) {
                    tempImpressionId = item.getImpressionId();
                }
            }
        }
        final String impressionId = null == tempImpressionId ? "" : tempImpressionId;
        // Captured now, because a later search may change searchId before the pool task runs.
        final String requestSearchId = searchId;
        ThreadPool.General.submit(new Runnable() {
            @Override
            public void run() {
                String tempKeyword = keyword;
                // Keywords of 95 or more characters are cut to their first 95 for the kw
                // parameter.
                if (tempKeyword.length() >= 95) {
                    tempKeyword = tempKeyword.substring(0, 95);
                }

                // 1. 首先上报商品，需做分页处理
                Bundle logParams = new Bundle();
                int batchCount = 0;
                int pageIndex = 0;
                // Each event carries up to ten ids, as deal_id_0 to deal_id_9. For example, 23
                // products give three deals_show events with page_offset 0, 1 and 2, holding 10,
                // 10 and 3 ids.
                for (Deal deal : products) {
                    logParams.putLong("deal_id_" + batchCount, deal.getId());
                    ++batchCount;
                    if (batchCount >= 10) {
                        // 达到一组数量，立即记录之
                        logParams.putInt("page_offset", pageIndex);
                        logParams.putString("impression_id", impressionId);
                        logParams.putString("from", "search_result_" + searchType.getId());
                        logParams.putString("kw", tempKeyword);
                        logParams.putString("input_method", inputMethod.mId);
                        logParams.putString("search_id", requestSearchId);
                        logParams.putString("search_type", searchType.getId());
                        final Bundle pageToLog = logParams;
                        ThreadPool.runOnUiThread(false, new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsLogger.logEvent("deals_show", pageToLog);
                            }
                        });
                        // A fresh Bundle is started after each post, so a batch still waiting for
                        // the UI thread is never changed.
                        logParams = new Bundle();
                        batchCount = 0;
                        ++pageIndex;
                    }
                }
                // 记录最后一组
                if (batchCount > 0) {
                    // Sends the remainder batch. When the count is an exact multiple of ten,
                    // batchCount is 0 here and nothing extra is sent.
                    logParams.putInt("page_offset", pageIndex);
                    logParams.putString("impression_id", impressionId);
                    logParams.putString("from", "search_result_" + searchType.getId());
                    logParams.putString("kw", tempKeyword);
                    logParams.putString("input_method", inputMethod.mId);
                    logParams.putString("search_id", requestSearchId);
                    logParams.putString("search_type", searchType.getId());
                    final Bundle pageToLog = logParams;
                    ThreadPool.runOnUiThread(false, new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsLogger.logEvent("deals_show", pageToLog);
                        }
                    });
                }

                // 2. 上报文章，需做分页处理
                logParams = new Bundle();
                // Articles are counted again from page_offset 0, in separate post_impression
                // events.
                batchCount = 0;
                pageIndex = 0;
                for (Deal deal : articles) {
                    logParams.putLong("item_id_" + batchCount, deal.getId());
                    // Concatenating with "" turns a null type name into the string "null".
                    logParams.putString("item_type_" + batchCount, "" + deal.getItemTypeName());
                    ++batchCount;
                    if (batchCount >= 10) {
                        // 达到一组数量，立即记录之
                        logParams.putInt("page_offset", pageIndex);
                        logParams.putString("impression_id", impressionId);
                        logParams.putString("from", "search_result_" + searchType.getId());
                        logParams.putString("kw", tempKeyword);
                        logParams.putString("input_method", inputMethod.mId);
                        logParams.putString("search_id", requestSearchId);
                        logParams.putString("search_type", searchType.getId());
                        final Bundle pageToLog = logParams;
                        ThreadPool.runOnUiThread(false, new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsLogger.logEvent("post_impression", pageToLog);
                            }
                        });
                        logParams = new Bundle();
                        batchCount = 0;
                        ++pageIndex;
                    }
                }
                // 记录最后一组
                if (batchCount > 0) {
                    logParams.putInt("page_offset", pageIndex);
                    logParams.putString("impression_id", impressionId);
                    logParams.putString("from", "search_result_" + searchType.getId());
                    logParams.putString("kw", tempKeyword);
                    logParams.putString("input_method", inputMethod.mId);
                    logParams.putString("search_id", requestSearchId);
                    logParams.putString("search_type", searchType.getId());
                    final Bundle pageToLog = logParams;
                    ThreadPool.runOnUiThread(false, new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsLogger.logEvent("post_impression", pageToLog);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns "" for a null deal.
     */
    private static String itemKey(Deal deal) {
        if (deal == null) {
            return "";
        }

        return buildItemKey(deal.getItemType(), deal.getId());
    }

    /**
     * The key is the type's prefix followed by the decimal id. The same builder is used when
     * entries are stored and when the like and remind updates look them up, so the two agree.
     */
    private static String buildItemKey(Deal.ItemType itemType, long itemId) {
        if (itemType == null) {
            return "";
        }

        return itemType.getPrefix() + itemId;
    }

    /**
     * Reads preferences once per process. After the first call searchHistory is non-null, and
     * later calls return at once.
     */
    private static void loadSearchHistory() {
        synchronized (historyLock) {
            if (null != searchHistory) {
                return;
            }
            searchHistory = new LinkedHashSet<String>();
            try {
                // A parse error is swallowed and keeps whatever was read so far; a stored value
                // that is not a JSON array leaves the history empty.
                JSONArray array = new JSONArray(Preferences.PreferenceKey.SearchHistory.getValue());
                // Blank entries are skipped and at most ten are kept, so ["a", " ", "b"] loads as
                // [a, b].
                for (int i = 0; i < array.length() && searchHistory.size() < 10; ++i) {
                    String str = array.optString(i);
                    if (null != str && !TextUtils.isEmpty(str.trim())) {
                        searchHistory.add(str);
                    }
                }
            } catch (Throwable th) {
                // 尽可能读出，错了就不管了
            }
        }
    }

    private static void saveSearchHistory() {
        try {
            // 保存新的内容
            JSONArray array = new JSONArray();
            // The array is built under the lock, but preferences are written after the lock is
            // released.
            synchronized (historyLock) {
                Iterator<String> iter = searchHistory.iterator();
                while (iter.hasNext()) {
                    array.put(iter.next());
                }
            }
            // Write errors are swallowed, so the stored history can lag behind memory until the
            // next successful save.
            Preferences.PreferenceKey.SearchHistory.setValue(array.toString());
        } catch (Throwable th) {
            // 尽可能写入，错了就不管了
        }
    }

    /**
     * Looks up the article under the key the fetch stored it with; ids that are not in the current
     * results are ignored.
     */
    private void updateArticleLikeStatus(long articleId, boolean likeStatus) {
        ThreadPool.ensureThread();
        Deal deal = resultItems.get(buildItemKey(Deal.ItemType.Article, articleId));
        if (null != deal) {
            // 更新状态
            deal = deal.withLikeStatus(likeStatus);
            // A null result from withLikeStatus leaves the old entry and sends no notification.
            // Otherwise the new Deal goes under the same key, which keeps its position in the
            // list.
            if (null != deal) {
                // 更新内容
                resultItems.put(itemKey(deal), deal);

                // 通知列表内容已更新
                if (null != resultListener) {
                    resultListener.onSearchResultChanged();
                }
            }
        }
    }

    /**
     * Same flow as the like update, for product entries and their flash-remind state.
     */
    private void updateProductFlashRemindStatus(long productId, boolean reminded) {
        ThreadPool.ensureThread();
        Deal deal = resultItems.get(buildItemKey(Deal.ItemType.Product, productId));
        if (null != deal) {
            // 更新状态
            deal = deal.withFlashRemindStatus(reminded);
            // A null result from withFlashRemindStatus leaves the stored entry unchanged.
            if (null != deal) {
                // 更新内容
                resultItems.put(itemKey(deal), deal);

                // 通知列表内容已更新
                if (null != resultListener) {
                    resultListener.onSearchResultChanged();
                }
            }
        }
    }

    /**
     * Callbacks waiting for a page request, grouped by searchId; each group is removed when it is
     * notified.
     */
    private final Map<String, LinkedHashSet<SearchCallback>> pendingCallbacks = new HashMap<String, LinkedHashSet<SearchCallback>>();

    /**
     * 添加一个回调，在对应搜索结束后得到通知（无论成功与失败）
     *
     * @param searchId 搜索ID，null或空字符串也是合法的ID
     * @param callback 回调接口
     */
    private void addCallback(String searchId, SearchCallback callback) {
        ThreadPool.ensureThread();
        if (null != callback) {
            // The id is normalized the same way as in notifyCallbacks, so the keys match.
            searchId = searchId == null ? "" : searchId.trim();
            LinkedHashSet<SearchCallback> set = pendingCallbacks.get(searchId);
            if (null == set) {
                set = new LinkedHashSet<SearchCallback>();
                pendingCallbacks.put(searchId, set);
            }
            // The LinkedHashSet drops a callback that is already queued and keeps the order of the
            // calls.
            set.add(callback);
        }
    }

    /**
     * 通知并移除该搜索ID下的所有回调
     *
     * @param searchId   搜索ID，null或空字符串也是合法的ID
     * @param succeeded  是否成功
     * @param resultCode 搜索结果返回码
     * @param resultInfo 搜索结果说明，传空则没有
     */
    private void notifyCallbacks(String searchId, boolean succeeded, int resultCode, String resultInfo) {
        ThreadPool.ensureThread();
        searchId = searchId == null ? "" : searchId.trim();
        // The set is removed before iterating, so a callback that calls loadMore again queues into
        // a new set rather than this one.
        LinkedHashSet<SearchController.SearchCallback> set = pendingCallbacks.remove(searchId);
        if (null != set) {
            Iterator<SearchController.SearchCallback> iter = set.iterator();
            while (iter.hasNext()) {
                iter.next().onSearchFinished(succeeded, resultCode, resultInfo == null ? "" : resultInfo);
            }
        }
    }

    /**
     * Codes set in this class: -2 for a superseded or blocked request, 0 when there is no next
     * page, otherwise the fetch status such as -1, -3 or -4.
     */
    public interface SearchCallback {
        /**
         * 当搜索结束后调用
         *
         * @param succeeded 如果成功返回true，否则返回false
         * @param resultCode 搜索结果返回码
         * @param resultInfo 搜索结果说明
         */
        void onSearchFinished(boolean succeeded, int resultCode, String resultInfo);
    }

    /**
     * 搜索结果
     */
    private static final class SearchResponse {
        /**
         * Starts at -1, so a fetch that throws before setting it reports -1.
         */
        private int status = -1; // 返回状态码，0表示成功
        private LinkedHashMap<String, Deal> items; // 所有搜索结果
        private String nextPageId; // 下一页ID，为null或空字符串都表示没有下一页啦
        private List<SearchFilterGroup> filterGroups; // 所有筛选组
    }

    /**
     * 获取搜索结果，耗时操作，请在后台线程执行
     *
     * @param requestFilters 是否请求筛选组，如果false，则返回结果中的筛选组为空列表
     * @param keyword        关键词
     * @param searchType     搜索项目类型
     * @param sortOrder      排序项目类型
     * @param minPrice       最低价
     * @param maxPrice       最高价
     * @param selectedFilter 选中的筛选项目
     * @param nextPageId     当前搜索得到的下一页ID
     * @param impressionId   展示 id
     * @param response       回送响应的数据对象
     */
    private static void fetchResults(boolean requestFilters, final String keyword, SearchType searchType,
                                     SortOrder sortOrder, Long minPrice, Long maxPrice, Set<SearchFilterItem> selectedFilter, String nextPageId, String impressionId,
                                     SearchResponse response) {
        // 参数检查，检查后面就不必多想啦
        if (TextUtils.isEmpty(keyword)) {
            // A blank keyword is answered as an empty success with no network call and no
            // analytics event.
            response.items = new LinkedHashMap<String, Deal>();
            response.nextPageId = "";
            response.filterGroups = new ArrayList<SearchFilterGroup>();
            response.status = 0;
            return;
        }

        // 向服务器请求搜索结果
        final long startTime = SystemClock.elapsedRealtime();
        // Stays null on success; any text here selects the error event in the finally block.
        String failureInfo = null;
        try {
			/*
			 * 筛选项目编号组成的json数组字符串，例如 [3,4,5,6,1,7,8,.....]
			 */
            String filter = null;
            // Builds the selected filter ids as a JSON array string, skipping nulls, in the set's
            // iteration order.
            try {
                JSONArray array = new JSONArray();
                if (null != selectedFilter) {
                    Iterator<SearchFilterItem> iter = selectedFilter.iterator();
                    while (iter.hasNext()) {
                        SearchFilterItem item = iter.next();
                        if (null != item) {
                            array.put(item.getId());
                        }
                    }
                }
                filter = array.toString();
            } catch (Throwable th) {
                // 格式化过滤项目时发生了问题
            }
            // Reached only if building the array failed. The finally block still logs the failure,
            // with reason RequestFilterErr.
            if (null == filter) {
                response.status = -1;
                failureInfo = "RequestFilterErr";
                return;
            }

            // 请求搜索接口并处理回送的数据
            SearchResultExpression result = ApiClient.instance.service.searchByConditions(keyword, searchType.getId(),
                    sortOrder.mId, minPrice, maxPrice, filter, impressionId, nextPageId).execute().body();
            // A null body and a null data list both give status -3.
            if (null == result) {
                response.status = -3;
                failureInfo = "ResponseIsNull";
            } else if (null == result.data) {
                response.status = -3;
                failureInfo = "DataIsNull";
            } else {
                // Items keep server order, null conversions are dropped, and duplicate keys keep a
                // single entry.
                response.items = new LinkedHashMap<String, Deal>();
                for (SearchResultItemExpression item : result.data) {
                    Deal deal = Deal.fromExpression(item, result.impression_id, keyword);
                    if (null != deal) {
                        response.items.put(itemKey(deal), deal);
                    }
                }
                // A null or blank cursor becomes "", which marks the last page.
                response.nextPageId = result.next_page_id == null ? "" : result.next_page_id.trim();
                response.filterGroups = new ArrayList<SearchFilterGroup>();
                // Groups are parsed only when requested, so loadMore always gets an empty list.
                if (requestFilters && null != result.filters) {
                    for (SearchFilterGroupExpression fgroup : result.filters) {
                        SearchFilterGroup group = SearchFilterGroup.fromExpression(fgroup);
                        if (null != group) {
                            response.filterGroups.add(group);
                        }
                    }
                }
                response.status = 0;
            }
        } catch (IOException err) {
            // 网络错误，只记录不抛出
            response.status = -4;
            // Network failures become -4 and are not rethrown, so the caller sees an ordinary
            // failed status.
            failureInfo = err.getClass().getSimpleName();
        } catch (Throwable err) {
            // Any other error sets -1, tags the reason with a "---" suffix and is rethrown. The
            // calling runnable wraps it in a RuntimeException after posting its UI update.
            response.status = -1;
            // 发生了异常
            failureInfo = err.getClass().getSimpleName() + "---";
            throw err;
        } finally {
            // 上报取得的结果
            final long duration = SystemClock.elapsedRealtime() - startTime;
            // The outcome is copied into finals so the posted runnable can read them after this
            // method returns.
            final String reason = failureInfo;
            ThreadPool.runOnUiThread(false, new Runnable() {
                @Override
                public void run() {
                    try {
                        CustomEvent event;
                        // An empty reason logs DevFetchSearchOk; any reason logs DevFetchSearchErr
                        // with that reason attached.
                        if (TextUtils.isEmpty(reason)) {
                            event = new CustomEvent("DevFetchSearchOk");
                        } else {
                            event = new CustomEvent("DevFetchSearchErr");
                            event.putCustomAttribute("reason", reason);
                        }
                        // Duration is the elapsed realtime in milliseconds, from before the filter
                        // build to the end of the attempt, whatever the outcome.
                        event.putCustomAttribute("duration", duration);
                        Answers.getInstance().logCustom(event);
                    } catch (Throwable th) {
                        // 丢弃即可
                    }
                }
            });
        }
    }
}
