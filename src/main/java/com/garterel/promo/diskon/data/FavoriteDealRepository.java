/*
 * Keeps the user's favorite deals: loadPage fetches them from the server, and the lists handed to
 * callers merge those loaded items with entries held by the FavoriteRemindStore singleton.
 * setFavorite, removeFavorite and removeFavorites must start on the main thread, send their
 * request through ThreadUtil.submitNetworkRethrowing and report back through ThreadUtil.post; the
 * store is updated only after the server reports success. In each of them an IOException just
 * leaves a failure code, while any other Throwable is rethrown as a RuntimeException after the
 * failure has been posted. Every batch removal also reloads the list through loadInitial before
 * the listener hears of it.
 */
package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.UserAwareDealInfo;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.request_data.BatchFavoriteRequest;
import com.garterel.promo.diskon.network.request_data.FavFeedRequest;
import com.garterel.promo.diskon.network.request_data.UserDealRequest;
import com.garterel.promo.diskon.network.response_data.EmptyResponse;
import com.garterel.promo.diskon.network.response_data.FeedResponse;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.Buffers;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteDealRepository extends ListDataSource<DealInfo> {
    /**
     * Page size sent by loadPage, fixed at 1000 instead of AppConstants.pageSize.
     */
    private int pageLimit = 1000;

    public FavoriteDealRepository() {
    }

    /**
     * Valid favorites from both sources.
     */
    public List<DealInfo> getFavorites() {
        return filterDeals(true);
    }

    /**
     * valid true selects valid deals and false selects invalid ones. Loaded items must also be
     * favorites, while store entries are tested on validity alone. A store entry for a loaded deal
     * is skipped, so a deal present in both sources is returned once.
     */
    private List<DealInfo> filterDeals(boolean valid) {
        List<DealInfo> favs = new Buffers.ListBuffer<>();
        Set<Integer> loadedIds = new HashSet<>();
        // Every loaded id is recorded, not only matches, so a loaded deal that fails the filter
        // also hides its store entry: if deal 7 is loaded but not a favorite and the store holds
        // deal 7 too, neither copy is returned.
        for (DealInfo deal : copyItems()) {
            loadedIds.add(deal.getId());
            // Loaded items are re-wrapped to read the favorite flag, and the wrapper, not the
            // original item, goes into the result.
            UserAwareDealInfo fdi = UserAwareDealInfo.wrap(deal);
            if (fdi.isFavorite() && fdi.isValid() == valid) {
                favs.add(fdi);
            }
        }

        List<DealInfo> favsList = FavoriteRemindStore.getInstance().getFavorites();
        for (DealInfo aFavsList : favsList) {
            if (aFavsList.isValid() == valid && !loadedIds.contains(aFavsList.getId())) {
                favs.add(aFavsList);
            }
        }

        return favs;
    }

    /**
     * Returns the invalid favorites from both sources.
     */
    public List<DealInfo> getInvalidFavorites() {
        return filterDeals(false);
    }

    /**
     * Asks the server to cancel the given favorites. On success they leave the list and are marked
     * removed in FavoriteRemindStore.
     *
     * @param requestListener listener to listen when load finished
     */
    public void removeFavorites(final Callbacks.LoadListener requestListener, List<Integer> dealIds) {
        ThreadUtil.assertMainThread();

        ThreadUtil.submitNetworkRethrowing(() -> requestBatchFavorite(dealIds, requestListener));
    }

    private void requestBatchFavorite(List<Integer> dealIds, final Callbacks.LoadListener requestListener) {
        // Starts as FAILURE, so a missing body, a non-zero errorNo or any thrown error all report
        // failure.
        final LoadResult[] result = new LoadResult[] { LoadResult.FAILURE };
        Throwable error = null;
        try {
            UserProfile user = AccountManager.getInstance().getCurrentUser();

            EmptyResponse response = ApiClient.getFavoriteService()
                    .batchCancelFavorite(new BatchFavoriteRequest(user.getUserId(), dealIds, dealIds, "deal"))
                    .execute().body();
            if (response != null && response.getErrorNo() == 0) {
                result[0] = LoadResult.SUCCESS;
            }
        } catch (Throwable throwable) {
            error = throwable;
        }

        if (result[0].isSuccess()) {
            List<DealInfo> removedFavorites = new ArrayList<>();
            // Only deals already in the loaded list are collected; ids absent from it reach
            // neither removeLater nor the store.
            Set<Integer> removedIds = new HashSet<>(dealIds);
            for (DealInfo di : copyItems()) {
                if (removedIds.contains(di.getId())) {
                    removedFavorites.add(di);
                }
            }
            // removeLater runs before the reload posted below; saveAndNotify receives the
            // collected deals once that reload finishes.
            removeLater(removedFavorites);
            // The wrapped listener passes on the server result, not the reload's outcome, after
            // syncing the store.
            postResult(result2ClearFavorite -> saveAndNotify(removedFavorites, requestListener, result2ClearFavorite), result[0]);
        } else {
            // Failure still goes through deliverResult, so the list is reloaded before the
            // listener hears FAILURE.
            postResult(requestListener, result[0]);
        }

        // throw any unexpected exception
        if (error != null && !(error instanceof IOException)) {
            throw new RuntimeException(error);
        }
    }

    private static void saveAndNotify(List<DealInfo> updated, final Callbacks.LoadListener requestListener, LoadResult result2SyncLocal) {
        FavoriteRemindStore.getInstance().restoreFavorites(updated);
        requestListener.onReceived(result2SyncLocal);
    }

    private void postResult(final Callbacks.LoadListener listener, final LoadResult result) {
        ThreadUtil.post(() -> deliverResult(listener, result));
    }

    private void deliverResult(final Callbacks.LoadListener listener, final LoadResult result) {
        // Reloads the list from the first page and only then calls the listener, so the listener
        // sees refreshed data.
        loadInitial(result1 -> deliver(listener, result, result1));
    }

    /**
     * result1, the reload's own outcome, is ignored; the listener gets the result of the request
     * that triggered the reload.
     */
    private static void deliver(Callbacks.LoadListener listener, LoadResult result, LoadResult result1) {
        listener.onReceived(result);
    }

    /**
     * Main thread only. Cancels every invalid favorite on the server through removeFavorites.
     */
    public void clearInvalidFavorites(Callbacks.LoadListener requestListener) {
        ThreadUtil.assertMainThread();
        // An empty invalid list still goes to removeFavorites and sends a request with no ids.
        List<Integer> dealIds = new ArrayList<>();
        for (DealInfo fdi : getInvalidFavorites()) {
            dealIds.add(fdi.getId());
        }
        removeFavorites(requestListener, dealIds);
    }

    public void setFavorite(final Callbacks.FinishListener listener, final DealInfo deal) {
        ThreadUtil.assertMainThread();

        ThreadUtil.submitNetworkRethrowing(new Runnable() {
            @Override
            public void run() {
                // Result codes: 0 when the server answers with errorNo 0, -1 when it answers
                // otherwise or with no body, -2 when the call throws.
                final int[] result = { -1 };
                Throwable error = null;
                try {
                    UserProfile self = AccountManager.getInstance().getCurrentUser();
                    EmptyResponse response = ApiClient.getFavoriteService()
                            .addFlashRemind(new UserDealRequest(self.getUserId(), deal.getId()))
                            .execute().body();
                    if (response != null && response.getErrorNo() == 0) {
                        result[0] = 0;
                    }
                } catch (Throwable e) {
                    error = e;
                    result[0] = -2;
                }
                if (result[0] == 0) {
                    // On success the deal goes into FavoriteRemindStore through addReminder before
                    // the listener runs; on failure only the listener runs.
                    ThreadUtil.post(() -> addAndFinish(deal, listener, result));
                } else {
                    ThreadUtil.post(() -> finish(listener, result, deal));
                }

                if (error != null && !(error instanceof IOException)) {
                    throw new RuntimeException(error);
                }
            }

            private void addAndFinish(DealInfo deal, Callbacks.FinishListener listener, int[] result) {
                FavoriteRemindStore.getInstance().addReminder(deal);
                listener.onFinished(result[0], deal);
            }

            private void finish(Callbacks.FinishListener listener, int[] result, DealInfo deal) {
                listener.onFinished(result[0], deal);
            }
        });
    }

    /**
     * Mirror of setFavorite, using removeFlashRemind on the server and removeReminder on the
     * store, with the same 0, -1 and -2 codes.
     */
    public void removeFavorite(final Callbacks.FinishListener listener, final DealInfo deal) {
        ThreadUtil.assertMainThread();
        ThreadUtil.submitNetworkRethrowing(new Runnable() {
            @Override
            public void run() {
                final int[] result = { -1 };
                Throwable error = null;
                try {
                    UserProfile self = AccountManager.getInstance().getCurrentUser();
                    EmptyResponse response = ApiClient.getFavoriteService()
                            .removeFlashRemind(new UserDealRequest(self.getUserId(), deal.getId()))
                            .execute().body();
                    if (response != null && response.getErrorNo() == 0) {
                        result[0] = 0;
                    }
                } catch (Throwable e) {
                    error = e;
                    result[0] = -2;
                }

                if (result[0] == 0) {
                    ThreadUtil.post(() -> removeAndFinish(deal, listener, result));
                } else {
                    ThreadUtil.post(() -> finish(listener, result, deal));
                }

                if (error != null && !(error instanceof IOException)) {
                    throw new RuntimeException(error);
                }
            }

            private void removeAndFinish(DealInfo di, Callbacks.FinishListener listener, int[] result) {
                FavoriteRemindStore.getInstance().removeReminder(di);
                listener.onFinished(result[0], di);
            }

            private void finish(Callbacks.FinishListener listener, int[] result, DealInfo di) {
                listener.onFinished(result[0], di);
            }
        });
    }

    @Override
    protected LoadResult loadPage(int pageId) throws IOException {
        UserProfile self = AccountManager.getInstance().getCurrentUser();
        // One page of up to pageLimit favorites under the fav_deal key, which is also stamped on
        // each parsed deal below.
        FavFeedRequest request = new FavFeedRequest(self.getUserId(), pageId, pageLimit, "deal", "fav_deal");
        FeedResponse response = ApiClient.getFavoriteService().getMyFavorites(request).execute().body();

        // A missing body counts as EMPTY here, whereas the other loaders in this package report
        // FAILURE for it.
        if (response == null) {
            return LoadResult.EMPTY;
        }

        // Reuses the deal feed parser, so entries that fail to parse are dropped.
        List<DealInfo> favorites = DealFeedLoader.parseDeals(response.getData(),
                response.getImpressionId(), "fav_deal");
        append(favorites);
        AnalyticsTracker.getInstance().logDealsShow(favorites);
        // SUCCESS is returned even when no deal survived parsing.
        return LoadResult.SUCCESS;
    }
}
