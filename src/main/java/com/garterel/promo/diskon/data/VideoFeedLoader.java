/*
 * Loads video items from the video service, either one item by id with a callback or page by page
 * for the list data source it extends. toVideoItem turns each response expression into a VideoItem
 * tagged with an impression id and a feed name. fetchPage overrides the base class's per-page
 * fetch, and it logs each successful non-empty page as widget impressions and appends it.
 */
package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.model.FeedType;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_data.VideoFeedResponse;
import com.garterel.promo.diskon.network.response_expression.VideoExpression;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoFeedLoader extends ListDataSource<VideoItem> {

    /**
     * Page size sent with every feed request; the public constructor takes it from
     * AppConstants.pageSize.
     */
    private int limit;
    /**
     * Only stamped on items as their feed name; the feed request itself always passes
     * FeedType.VIDEO_FEED's name.
     */
    private FeedType feedType = FeedType.VIDEO_FEED;


    private VideoFeedLoader(int limit) {
        this.limit = limit;
    }

    /**
     * Package-private, so only classes in this package can choose another feed name.
     */
    VideoFeedLoader(FeedType feedType, int limit) {
        this.feedType = feedType;
        this.limit = limit;
    }

    /**
     * Copies the expression's fields in order and passes impressionId and feedName through
     * unchanged; a null expression fails on the first getter.
     */
    public static VideoItem toVideoItem(VideoExpression expression, String impressionId, String feedName) {
        return new VideoItem(
                expression.getID(),
                expression.getTitle(),
                expression.getImage(),
                expression.getURL(),
                expression.getDuration(),
                expression.getFavoriteStatus(),
                impressionId,
                feedName);
    }


    public VideoFeedLoader() {
        this(AppConstants.pageSize);
    }


    /**
     * Returns at once; the listener gets the result later through ThreadUtil.post, never on the
     * calling stack.
     */
    public void loadVideo(Callbacks.FinishListener listener, int videoId) {
        ThreadUtil.submitNetworkRethrowing(() -> requestVideo(videoId, listener));
    }

    private static void requestVideo(int videoId, Callbacks.FinishListener listener) {
        // 结果码：-1 无结果，0 成功，-2 请求异常
        final int[] resultCode = {-1};
        // One-element arrays let the posted lambda read values set inside the try block, because
        // captured locals must be effectively final.
        final VideoItem[] video = {null};
        Throwable error = null;
        try {
            BaseResponse<VideoExpression> result = ApiClient.getVideoService()
                    .getVideoDetail(videoId, AccountManager.getInstance().getCurrentUser().getUserId())
                    .execute().body();
            // A null body or a non-zero error number keeps code -1 and a null item.
            if (result != null && result.getErrorNo() == 0) {
                // A single-item fetch gets an empty impression id and an empty feed name.
                VideoItem item = toVideoItem(result.getData(), "", "");
                if (item != null) {
                    resultCode[0] = 0;
                    video[0] = item;
                }
            }
        } catch (Throwable t) {
            error = t;
            resultCode[0] = -2;
        }
        // The callback is posted before any rethrow, so the listener gets -2 even when the task
        // then fails.
        ThreadUtil.post(() -> notifyCallback(listener, resultCode, video));
        // An IOException ends here after the callback; any other failure is rethrown wrapped, so
        // submitNetworkRethrowing sees it.
        if (error != null && !(error instanceof IOException)) {
            throw new RuntimeException(error);
        }
    }

    private static void notifyCallback(Callbacks.FinishListener listener, int[] resultCode, VideoItem[] video) {
        listener.onFinished(resultCode[0], video[0]);
    }

    @Override
    protected boolean fetchPage(int page) {
        boolean hasResult = false;
        try {
            UserProfile me = AccountManager.getInstance().getCurrentUser();
            VideoFeedResponse result = ApiClient.getVideoService().getVideoFeeds(me.getUserId(), page, limit,
                    FeedType.VIDEO_FEED.getName()).execute().body();
            // A null body is logged, and the page reports no result instead of failing.
            if (result == null) {
                FlashLog.error("get video error");
            } else if (result.getErrorNo() == 0) {
                List<VideoItem> list = new ArrayList<>();
                for (VideoExpression expression : result.getData()) {
                    VideoItem videoItem = toVideoItem(expression, result.getImpressionId(), feedType.getName());
                    if (videoItem != null) {
                        list.add(videoItem);
                    }
                }
                // A response with zero expressions leaves hasResult false and appends nothing.
                if (list.size() > 0) {
                    hasResult = true;
                    AnalyticsTracker.getInstance().logWidgetImpressions(list);
                    append(list);
                }
            } else {
                // A non-zero error number becomes an exception that carries the server message and
                // code.
                throw new RuntimeException("get recommend result:"
                        + result.getErrorMessage() + ", code " + result.getErrorNo());
            }
        } catch (Throwable throwable) {
            // Every failure, including the one thrown just above, leaves as a RuntimeException
            // that wraps the cause, so callers learn of failure only by exception and of an empty
            // page only by false.
            throw new RuntimeException(throwable);
        }
        return hasResult;
    }

}
