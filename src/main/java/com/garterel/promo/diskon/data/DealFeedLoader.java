/*
 * Loads a paged deal feed from the server and turns each returned summary into a DealInfo that is
 * appended to the inherited list. loadPage calls fetchFeed, which picks the channel endpoint or a
 * path from FeedUrls by feed type. It then runs every summary through parseDeal, which wraps
 * buildDeal so that one bad entry is dropped instead of failing the page. parseDeals and parseDeal
 * are static, and FavoriteDealRepository reuses parseDeals for its own response. The key from
 * getFeedKey is sent with each request and stamped on every parsed deal.
 */
package com.garterel.promo.diskon.data;

import android.util.Log;

import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.DealInfo.DealType;
import com.garterel.promo.diskon.model.FeedType;
import com.garterel.promo.diskon.model.UserAwareDealInfo;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.FeedUrls;
import com.garterel.promo.diskon.network.request_data.ChannelFeedRequest;
import com.garterel.promo.diskon.network.request_data.FeedRequest;
import com.garterel.promo.diskon.network.response_data.FeedResponse;
import com.garterel.promo.diskon.network.response_expression.DealSummaryExpression;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.Buffers;
import com.garterel.promo.diskon.util.FlashLog;

import java.util.ArrayList;
import java.util.List;

public class DealFeedLoader extends ListDataSource<DealInfo> {
    /**
     * Chooses both the request endpoint in fetchFeed and the feed key; CHANNEL_FEED is the only
     * type that reads channelId.
     */
    private FeedType feedType;

    private int channelId = 0;
    private int pageSize;

    DealFeedLoader(FeedType feedType, int channelId, int pageSize) {
        super(new Buffers.ListBuffer<>());
        this.feedType = feedType;
        this.channelId = channelId;
        this.pageSize = pageSize;
    }

    /**
     * Rejects CHANNEL_FEED because this form fixes channelId at 0; the check runs after the
     * delegated constructor has already run.
     */
    public DealFeedLoader(FeedType feedType) {
        this(feedType, 0, AppConstants.pageSize);
        if (feedType == FeedType.CHANNEL_FEED) {
            throw new IllegalArgumentException("channelFeed must have channelId");
        }
    }

    public DealFeedLoader(FeedType feedType, int channelId) {
        this(feedType, channelId, AppConstants.pageSize);
    }

    @Override
    protected LoadResult loadPage(int pageId) {
        try {
            FlashLog.info("Feed PageId " + pageId);
            // A null result means the HTTP call gave no body; IO and other exceptions land in the
            // catch below.
            FeedResponse response = fetchFeed(pageId);
            if (response == null) {
                Log.i("GET_DATA_FROM_SERVER", feedType + " get data from server error, response is NULL, pageId=" + pageId + " channelId " + channelId);
                return LoadResult.FAILURE;
            }
            List<DealInfo> items = new ArrayList<>();
            // A body without data counts as a failure, and its error message is logged.
            if (response.getData() == null) {
                Log.i("GET_DATA_FROM_SERVER", feedType + " get data from server error, pageId=" + pageId + "channgelId" + channelId + " errorMessage " + response.getErrorMessage());
                return LoadResult.FAILURE;
            }
            for (DealSummaryExpression de : response.getData()) {
                // Entries that cannot be parsed come back null and are skipped, so the page can
                // shrink. If every entry fails, items is empty and the page reports EMPTY rather
                // than FAILURE.
                DealInfo deal = parseDeal(de, response.getImpressionId(), getFeedKey());
                if (deal != null) {
                    items.add(deal);
                }
            }
            // Parsed items join the list before analytics sees them; an empty list is still
            // appended.
            append(items);

            AnalyticsTracker.getInstance().logDealsShow(items);

            return items.size() > 0 ? LoadResult.SUCCESS : LoadResult.EMPTY;
        } catch (Exception e) {
            FlashLog.exception("get feed from server error", e);
            // Any exception becomes a LoadResult carrying it, with code -2, which isSuccess treats
            // as failure.
            return new LoadResult(e);
        }
    }

    /**
     * If it is channel feed, use different feedKey for different channel
     */
    private String getFeedKey() {
        // For example, channel 5 gets feedType.getIndexedName(5), a key built from the channel id,
        // while every other feed type uses its plain name.
        if (feedType == FeedType.CHANNEL_FEED){
            return feedType.getIndexedName(channelId);
        } else {
            return feedType.getName();
        }
    }

    private FeedResponse fetchFeed(int pageId) throws java.io.IOException {
        UserProfile self = AccountManager.getInstance().getCurrentUser();
        retrofit2.Response<FeedResponse> response;
        if (feedType == FeedType.CHANNEL_FEED) {
            // execute() runs the Retrofit call synchronously on the calling thread and throws
            // IOException on network failure, which loadPage catches.
            response = ApiClient.getChannelFeedService()
                    .getChannelFeeds(new ChannelFeedRequest(self.getUserId(), pageId, pageSize, channelId, getFeedKey()))
                    .execute();
        } else {
            response = ApiClient.getChannelFeedService()
                    .getFeedByPath(FeedUrls.getFeedUrl(feedType), new FeedRequest(self.getUserId(), pageId, pageSize, getFeedKey()))
                    .execute();
        }
        // Retrofit gives a null body for non-2xx responses, so the HTTP status message is logged
        // and null tells loadPage to report FAILURE.
        if (response.body() == null) {
            Log.i("GET_DATA_FROM_SERVER", response.message());
            return null;
        }

        return response.body();
    }

    /**
     * Same per-entry conversion as loadPage, without touching any list; entries that fail to parse
     * are left out, so the result may be shorter than data.
     */
    public static List<DealInfo> parseDeals(List<DealSummaryExpression> data,
                                            String impressionId, String feedKey) {
        List<DealInfo> deals = new ArrayList<>();
        for (DealSummaryExpression dealExp : data) {
            DealInfo di = parseDeal(dealExp, impressionId, feedKey);
            if (di != null) {
                deals.add(di);
            }
        }
        return deals;
    }

    public static DealInfo parseDeal(DealSummaryExpression dealExp, String impressionId, String feedKey) {
        DealInfo dealInfo;
        try {
            dealInfo = buildDeal(dealExp, impressionId, feedKey);
        } catch (Throwable e) {
            Log.e("ParseDeal", "cannot parse " + dealExp, e);
            dealInfo = null;
        }
        return dealInfo;
    }

    private static DealInfo buildDeal(DealSummaryExpression expression, String impressionId, String feedKey) {
        assert expression.getDeal() != null;

        boolean isSkip = expression.isSkip();

        int id = expression.getDeal().getId();
        int ecommerceId;
        String type = expression.getDeal().getType();
        String name = expression.getDeal().getTitle();
        // Prices are rounded to whole units with Math.round, for example 19999.5 becomes 20000 and
        // 19999.4 becomes 19999.
        int currentPriceRounded = Math.round(expression.getDeal().getCurrentPrice());
        int originalPriceRounded = Math.round(expression.getDeal().getOriginalPrice());

        float salesPercentage = expression.getDeal().getSalesPercentage();
        float discount = expression.getDeal().getOff();
        // Any non-zero flag counts as valid, for example 2 gives true and 0 gives false.
        boolean valid = expression.getDeal().getValid() != 0;
        boolean isRead = expression.getDeal().isRead();
        String webLink = expression.getDeal().getWebLink();
        String trackingLink = expression.getDeal().getTrackingLink();
        String deepLink = expression.getDeal().getDeepLink();
        String imgUrl = null;
        if (expression.getThumb() != null) {
            imgUrl = expression.getThumb().getImage();
        }

        // Without an ecommerce part the logo stays null and ecommerceId falls back to 0.
        String logo = null;
        if (expression.getEcommerce() != null) {
            logo = expression.getEcommerce().getLogo();
            ecommerceId = expression.getEcommerce().getId();
        } else {
            ecommerceId = 0;
        }

        DealType dealType = DealType.fromCode(type);
        // A FLASH or SHARE code whose detail object is missing is downgraded to NORMAL and the
        // type string is rewritten to match, so the branches below only run when that object is
        // present.
        if (dealType == DealType.FLASH && expression.getFlash() == null) {
            Log.w("ParseDeal", id + " is flash, but flash object is null");
            dealType = DealType.NORMAL;
            type = DealType.NORMAL.name();
        }

        if (dealType == DealType.SHARE && expression.getShare() == null) {
            Log.w("ParseDeal", id + " is share but not share object");
            dealType = DealType.NORMAL;
            type = DealType.NORMAL.name();
        }

        int stockTotal = 0;
        String currentPrice = null;
        String startTime = null;
        String endTime = null;
        String now = null;

        // Only FLASH and SHARE deals get the price string and time window; other types keep the
        // null and zero defaults. stockTotal holds the share count narrowed to int and stays 0 for
        // flash deals.
        if (dealType == DealType.FLASH) {
            stockTotal = 0;
            currentPrice = expression.getFlash().getCurrentPrice();
            startTime = expression.getFlash().getStarttime();
            now = expression.getFlash().getNow();
            endTime = expression.getFlash().getEndtime();
        } else if (dealType == DealType.SHARE) {
            stockTotal = (int) expression.getShare().getShareCount();
            currentPrice = expression.getShare().getCurrentPrice();
            startTime = expression.getShare().getStartTime();
            endTime = expression.getShare().getEndTime();
        }

        boolean remind = expression.isRemind();
        boolean favorite = expression.isFavorite();

        String adTracking = null;
        String adPriceTitle = null;
        // An ad with a tracking link overrides type to AD and replaces image and title, but
        // dealType is left as it was, so flash or share fields filled above stay on the deal.
        if (expression.getAd() != null && expression.getAd().getTrackingLink() != null) {
            type = DealType.AD.name();
            imgUrl = expression.getAd().getImageUrl();
            name = expression.getAd().getTitle();
            adPriceTitle = expression.getAd().getPriceTitle();
            adTracking = expression.getAd().getTrackingLink();
        }

        return new UserAwareDealInfo(new DealInfo(
                id,
                type,
                logo,
                name,
                currentPriceRounded,
                originalPriceRounded,
                salesPercentage,
                stockTotal,
                imgUrl,
                startTime,
                endTime,
                isRead,
                remind,
                favorite,
                currentPrice,
                valid,
                discount,
                adTracking,
                adPriceTitle,
                isSkip,
                webLink,
                trackingLink,
                deepLink,
                impressionId,
                feedKey,
                ecommerceId,
                now
        ));
    }
}
