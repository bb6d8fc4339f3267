/*
 * Maps each supported FeedType to its endpoint path; a caller looks the path up here and passes it
 * to ChannelFeedApi.getFeedByPath. The map is filled once in a static block and only read
 * afterwards.
 */
package com.garterel.promo.diskon.network;

import com.garterel.promo.diskon.model.FeedType;

import java.util.HashMap;
import java.util.Map;

public class FeedUrls {
    private static final Map<FeedType, String> feedUrlMap = new HashMap<>();

    static {
        feedUrlMap.put(FeedType.HOME_FLASH_FEED, "/sales/deals/flash_deal_top_feeds/");
        feedUrlMap.put(FeedType.CHEAPEST_FEED, "/sales/deals/get_cheapest_feeds/");
        feedUrlMap.put(FeedType.CHANNEL_FEED, "/sales/deals/get_channel_feeds/");
        feedUrlMap.put(FeedType.RECOMMEND_FEED, "/sales/deals/get_recommendation_feeds/");

        // Several feed types share the recommendation path and differ only in the request sent
        // with it.
        feedUrlMap.put(FeedType.HOME_RECOMMEND_FEED, "/sales/deals/get_recommendation_feeds/");
        feedUrlMap.put(FeedType.FAV_RECOMMEND, "/sales/deals/get_recommendation_feeds/");

        feedUrlMap.put(FeedType.ONGOING_FLASH_FEED, "/sales/deals/ongoing_flash_deal_feeds/");
        feedUrlMap.put(FeedType.COMING_FLASH_FEED, "/sales/deals/comming_flash_deal_feeds/");
    }

    public static String getFeedUrl(FeedType feedType) {
        // Unmapped types throw instead of returning null; a null feedType also throws, because
        // containsKey(null) is false here.
        if (!feedUrlMap.containsKey(feedType)) {
            throw new IllegalArgumentException("unsupported feedType " + feedType);
        }
        return feedUrlMap.get(feedType);
    }
}
