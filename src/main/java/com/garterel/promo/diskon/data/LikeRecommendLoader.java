/*
 * Pages through items the current user has liked and appends each parsed ExpressionItem, and sends
 * like and unlike requests whose outcome reaches a StatusListener. Page loads return FAILURE,
 * EMPTY or SUCCESS, while like and unlike run through ThreadUtil.submitNetworkRethrowing and
 * report back through ThreadUtil.post.
 */
package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.model.ExpressionItem;
import com.garterel.promo.diskon.model.FeedType;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.request_data.LikeRequest;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_data.ComplexResponse;
import com.garterel.promo.diskon.network.response_expression.ComplexExpression;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.Buffers;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Load user recommend deals
 */

public class LikeRecommendLoader extends ListDataSource<ExpressionItem> {

    /**
     * Receives true only when the server accepted the request; like and unlike both use this one
     * callback.
     */
    public interface StatusListener {
        void likeStatusChanged(boolean result);
    }

    public LikeRecommendLoader() {
        super(new Buffers.ListBuffer<>());
    }

    @Override
    protected LoadResult loadPage(int pageId) throws IOException {
        AccountManager accm = AccountManager.getInstance();
        ComplexResponse response = ApiClient.getLikeService()
                .getLikedFeeds(accm.getCurrentUser().getUserId(), AppConstants.pageSize, pageId)
                .execute().body();
        // A missing body or non-zero errorNo is FAILURE; a successful but empty page is EMPTY and
        // nothing is appended.
        if (response == null || response.getErrorNo() != 0) {
            return LoadResult.FAILURE;
        }
        if (response.getData().isEmpty()) {
            return LoadResult.EMPTY;
        }

        List<ExpressionItem> items = new ArrayList<>();
        for (ComplexExpression expr : response.getData()) {
            // Parsed with the CONTENT_LIKE_RECOMMEND key and an empty final argument; null items
            // are skipped, so a non-empty page may append nothing and still report SUCCESS.
            ExpressionItem item = ExpressionItem
                    .parse(expr, FeedType.CONTENT_LIKE_RECOMMEND.getName(),
                            response.getImpressionId(), "");
            if (item != null) {
                items.add(item);
            }
        }
        // Impressions are logged before the items join the list.
        AnalyticsTracker.getInstance().logImpressions(items);

        append(items);
        return LoadResult.SUCCESS;
    }

    public void like(final int itemId, final int itemType, final LikeRecommendLoader.StatusListener listener) {
        ThreadUtil.submitNetworkRethrowing(() -> sendLike(itemId, itemType, listener));
    }

    /**
     * Runs the blocking call and posts the outcome; on IOException the trace is printed and the
     * listener is never called, while other exceptions leave this method uncaught.
     */
    private static void sendLike(int itemId, int itemType, final LikeRecommendLoader.StatusListener listener) {
        AccountManager accm = AccountManager.getInstance();
        try {
            BaseResponse response = ApiClient.getLikeService()
                    .addLike(new LikeRequest(accm.getCurrentUser().getUserId(), itemId, itemType))
                    .execute().body();
            // For example, errorNo 0 gives true, while a null body or errorNo 3 gives false.
            final boolean result = response != null && response.getErrorNo() == 0;
            ThreadUtil.post(() -> notifyLike(listener, result));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static void notifyLike(LikeRecommendLoader.StatusListener listener, boolean result) {
        listener.likeStatusChanged(result);
    }

    public void unlike(final int itemId, final int itemType, final LikeRecommendLoader.StatusListener listener) {
        ThreadUtil.submitNetworkRethrowing(() -> sendUnlike(itemId, itemType, listener));
    }

    /**
     * Same as sendLike but calls removeLike; the listener likewise gets no call on IOException.
     */
    private static void sendUnlike(int itemId, int itemType, final LikeRecommendLoader.StatusListener listener) {
        AccountManager accm = AccountManager.getInstance();
        try {
            BaseResponse response = ApiClient.getLikeService()
                    .removeLike(new LikeRequest(accm.getCurrentUser().getUserId(), itemId, itemType))
                    .execute().body();
            final boolean result = response != null && response.getErrorNo() == 0;
            ThreadUtil.post(() -> notifyUnlike(listener, result));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static void notifyUnlike(LikeRecommendLoader.StatusListener listener, boolean result) {
        listener.likeStatusChanged(result);
    }
}
