/*
 * Lazily created singleton that holds feed data sources for banners, top channels, hot categories,
 * top sellers, videos, flash deals and share-buy deals. The constructor builds anonymous
 * ListDataSource subclasses whose fetchPage calls a home-service endpoint synchronously with the
 * current user's id and gender, converts the body to RouteInfo or DealInfo, and stores the result
 * with setData. Two maps index the sources: feedsByType holds only the three route-list feeds,
 * while loadersByType holds every source and backs the listener and load calls. FeedDispatcher
 * reaches the package-private getters and listener methods.
 */
package com.garterel.promo.diskon.data;

import android.util.Log;

import com.garterel.promo.diskon.data.Callbacks.DataChangeListener;
import com.garterel.promo.diskon.data.Callbacks.LoadListener;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.RouteType;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_data.BannersResponse;
import com.garterel.promo.diskon.network.response_data.FeedResponse;
import com.garterel.promo.diskon.network.response_data.HotCategoriesResponse;
import com.garterel.promo.diskon.network.response_data.TopChannelsResponse;
import com.garterel.promo.diskon.network.response_expression.HotCategoryExpression;
import com.garterel.promo.diskon.network.response_expression.RouteExpression;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.Lazy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedRepository {
    /**
     * Construction is deferred until the first getInstance call.
     */
    private static final Lazy<FeedRepository> instance = new Lazy<>(FeedRepository::new);

    /**
     * Typed route-list sources. getFeedItems reads only from this map.
     */
    private final Map<FeedType, DataSource<List<RouteInfo>>> feedsByType = new LinkedHashMap<>();
    /**
     * Raw-typed map of every source, in insertion order: the three route feeds, then top seller,
     * video, flash and share-buy.
     */
    private final Map<FeedType, DataSource> loadersByType = new LinkedHashMap<>();

    private final VideoFeedLoader videoFeed = new VideoFeedLoader(com.garterel.promo.diskon.model.FeedType.HOME_VIDEO_FEED, 3);
    private final DealFeedLoader flashFeed = new DealFeedLoader(com.garterel.promo.diskon.model.FeedType.HOME_FLASH_FEED, 0, 5);
    private final DealFeedLoader shareBuyFeed = new DealFeedLoader(com.garterel.promo.diskon.model.FeedType.CHANNEL_FEED, -2, 3);
    private final InterestManager interestManager = InterestManager.getInstance();
    private final DataSource<List<DealInfo>> topSellerFeed;

    private FeedRepository() {
        DataSource<List<RouteInfo>> bannersFeed = new ListDataSource<RouteInfo>() {
            @Override
            protected boolean fetchPage(int page) throws java.io.IOException {
                // A current user profile must exist here, because its id and gender are read
                // without a check and sent with the request.
                UserProfile profile = AccountManager.getInstance().getCurrentUser();
                // execute runs the Retrofit call synchronously on whatever thread calls fetchPage,
                // and body() is null when the HTTP response is not successful.
                BannersResponse response = ApiClient.getHomeService()
                        .getOnlineBanners(profile.getUserId(), profile.getGender()).execute().body();
                List<RouteInfo> result = new ArrayList<>();
                if (response == null) {
                    Log.i("GET_DATA_FROM_SERVER", "cannot get banners");
                    // Returning false skips setData, so any previously loaded banners stay in
                    // place.
                    return false;
                }
                for (RouteExpression expression : response.getData()) {
                    // The per-item try means one route that fails to build is logged and skipped
                    // while the rest are kept. For example, five expressions with one failure give
                    // four items.
                    try {
                        RouteInfo item = new RouteInfo(expression.getID(), expression.getImage(), expression.getTitle(),
                                expression.getParam(), expression.getType(), expression.getRouteName());
                        result.add(item);
                    } catch (Throwable tr) {
                        FlashLog.exception("parse Route error", tr);
                    }
                }
                // The page argument is not used, so each successful fetch replaces the whole list.
                setData(result);
                return true;
            }
        };
        feedsByType.put(FeedType.BANNERS, bannersFeed);

        DataSource<List<RouteInfo>> topChannelsFeed = new ListDataSource<RouteInfo>() {
            @Override
            protected boolean fetchPage(int page) throws java.io.IOException {
                UserProfile profile = AccountManager.getInstance().getCurrentUser();
                TopChannelsResponse response = ApiClient.getHomeService()
                        .getTopChannels(profile.getUserId(), profile.getGender()).execute().body();
                List<RouteInfo> result = new ArrayList<>();
                if (response == null) {
                    return false;
                }
                // Unlike the banners loop, this one has no per-item guard, so an exception from
                // one expression leaves fetchPage and no data is set.
                for (RouteExpression expression : response.getData()) {
                    RouteInfo item = new RouteInfo(expression.getID(), expression.getImage(), expression.getTitle(),
                            expression.getParam(), expression.getType(), expression.getRouteName());
                    result.add(item);
                }
                setData(result);
                return true;
            }
        };
        feedsByType.put(FeedType.TOP_CHANNELS, topChannelsFeed);
        DataSource<List<RouteInfo>> hotCategoriesFeed = new ListDataSource<RouteInfo>() {
            @Override
            protected boolean fetchPage(int page) throws java.io.IOException {
                UserProfile profile = AccountManager.getInstance().getCurrentUser();
                HotCategoriesResponse response = ApiClient.getHomeService()
                        .getHottestCategories(profile.getUserId(), profile.getGender()).execute().body();
                List<RouteInfo> result = new ArrayList<>();
                if (response == null) {
                    Log.i("GET_DATA_FROM_SERVER", "cannot get topChannels");
                    return false;
                }
                for (HotCategoryExpression expression : response.getData()) {
                    // Hot categories become channel routes: the channel id becomes the param
                    // string, the type is "app-in" and the route name is CHANNEL. For example,
                    // channel id 42 gives the param "42".
                    RouteInfo item = new RouteInfo(expression.getID(), expression.getImage(), expression.getTitle(),
                            Long.toString(expression.getChannelID()), "app-in", RouteType.CHANNEL.name());
                    result.add(item);
                }
                setData(result);
                return true;
            }
        };
        feedsByType.put(FeedType.HOT_CATEGORIES, hotCategoriesFeed);

        topSellerFeed = new ListDataSource<DealInfo>() {
            @Override
            protected boolean fetchPage(int page) throws java.io.IOException {
                UserProfile profile = AccountManager.getInstance().getCurrentUser();
                FeedResponse response = ApiClient.getHomeService()
                        .getTopSeller(profile.getUserId(), profile.getGender()).execute().body();
                if (response == null) {
                    Log.i("GET_DATA_FROM_SERVER", "cannot get hotCategory");
                    return false;
                }
                // The raw deal data is passed along with the response's impression id and the name
                // of the HOME_TOP_SELL model feed type.
                List<DealInfo> deals = DealFeedLoader.parseDeals(response.getData(), response.getImpressionId(), com.garterel.promo.diskon.model.FeedType.HOME_TOP_SELL.getName());
                setData(deals);
                return true;
            }
        };

        // The route sources are copied in first so that loadersByType covers every feed. Top
        // seller and the loader classes are added after them.
        loadersByType.putAll(feedsByType);

        loadersByType.put(FeedType.TOP_SELLER, topSellerFeed);
        loadersByType.put(FeedType.VIDEO_FEED, videoFeed);
        loadersByType.put(FeedType.FLASH_FEED, flashFeed);
        loadersByType.put(FeedType.SHARE_BUY, shareBuyFeed);
    }

    public static FeedRepository getInstance() {
        return instance.get();
    }

    void addListener(FeedType type, DataChangeListener listener) {
        // Types with no loader are ignored, so no listener is registered for them.
        if (loadersByType.get(type)!= null)
            loadersByType.get(type).addDataObserver(listener);
    }

    void removeListener(FeedType type, DataChangeListener listener) {
        if (loadersByType.get(type)!= null)
            loadersByType.get(type).removeDataObserver(listener);
    }

    List<RouteInfo> getFeedItems(FeedType type) {
        // Only BANNERS, TOP_CHANNELS and HOT_CATEGORIES are keys in this map.
        return feedsByType.get(type).getData();
    }

    List<DealInfo> getTopSellerItems() {
        return topSellerFeed.getData();
    }

    List<DealInfo> getFlashItems() {
        // The flash, video and share-buy getters all read through copyItems on their loader
        // classes.
        return flashFeed.copyItems();
    }

    List<VideoItem> getVideoItems() {
        return videoFeed.copyItems();
    }

    List<DealInfo> getShareBuyItems() {
        return shareBuyFeed.copyItems();
    }

    public void loadFeed(FeedType type, LoadListener callback) {
        // For a type with no loader, nothing is loaded and the callback is never called.
        if (loadersByType.get(type)!= null) {
            loadersByType.get(type).loadInitial(callback);
        }
    }
}
