/*
 * Routes feed requests by FeedType. The recommend feed and the ad feed are owned here, and other
 * types are forwarded to the shared FeedRepository. Listener registration and loadFeed check the
 * local map first, while each item getter goes straight to the loader that owns that list.
 * loadMore works only for the two local feeds, and setAutoLoad refreshes only those two.
 */
package com.garterel.promo.diskon.data;

import android.util.SparseArray;

import com.garterel.promo.diskon.data.Callbacks.DataChangeListener;
import com.garterel.promo.diskon.data.Callbacks.LoadListener;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.NativeAdItem;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.VideoItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedDispatcher {
    /**
     * Holds only AD_FEED and RECOMMEND_FEED, put in the constructor. Any other key falls through
     * to FeedRepository.
     */
    private final Map<FeedType, DataSource> feedsByType = new HashMap<>();

    /**
     * The constructor argument is the model package's FeedType, a different enum from the FeedType
     * in this package that keys the map.
     */
    private final DealFeedLoader recommendFeed = new DealFeedLoader(com.garterel.promo.diskon.model.FeedType.RECOMMEND_FEED);
    private final AdDataSource adFeed = new AdDataSource("FLASHGO_FEED");

    public FeedDispatcher() {
        feedsByType.put(FeedType.AD_FEED, adFeed);
        feedsByType.put(FeedType.RECOMMEND_FEED, recommendFeed);
    }

    public void addListener(FeedType type, DataChangeListener listener) {
        // Both local values are non-null, so AD_FEED and RECOMMEND_FEED always take the first
        // branch.
        if (feedsByType.containsKey(type) && feedsByType.get(type) != null)
            feedsByType.get(type).addDataObserver(listener);
        else
            FeedRepository.getInstance().addListener(type, listener);
    }

    public void removeListener(FeedType type, DataChangeListener listener) {
        if (feedsByType.containsKey(type) && feedsByType.get(type) != null) {
            feedsByType.get(type).removeDataObserver(listener);
        } else {
            FeedRepository.getInstance().removeListener(type, listener);
        }
    }

    public List<RouteInfo> getFeedItems(FeedType type) {
        // In the repository, only BANNERS, TOP_CHANNELS and HOT_CATEGORIES have a route-list
        // source behind this call.
        return FeedRepository.getInstance().getFeedItems(type);
    }

    public List<DealInfo> getTopSellerItems() {
        return FeedRepository.getInstance().getTopSellerItems();
    }

    public List<DealInfo> getFlashItems() {
        return FeedRepository.getInstance().getFlashItems();
    }

    public List<DealInfo> getRecommendItems() {
        // Read from the local loader, not from the repository.
        return recommendFeed.copyItems();
    }

    public List<VideoItem> getVideoItems() {
        return FeedRepository.getInstance().getVideoItems();
    }

    public List<DealInfo> getShareBuyItems() {
        return FeedRepository.getInstance().getShareBuyItems();
    }

    public SparseArray<NativeAdItem> getAdItems() {
        return adFeed.getData();
    }


    public void loadFeed(FeedType type, LoadListener callback) {
        if (feedsByType.containsKey(type)) {
            // If the type is held by neither this map nor the repository, the repository does
            // nothing and the callback is never invoked.
            feedsByType.get(type).loadInitial(callback);
        } else {
            FeedRepository.getInstance().loadFeed(type, callback);
        }
    }

    public void loadMore(FeedType type, LoadListener callback) {
        if (!feedsByType.containsKey(type)) {
            // Types other than AD_FEED and RECOMMEND_FEED throw here, including those the
            // repository can load.
            throw new RuntimeException("unsupported load more");
        }
        feedsByType.get(type).loadMore(callback);
    }

    public void setAutoLoad(boolean autoLoad) {
        // Only the two local feeds are refreshed. Repository feeds are left as they are.
        recommendFeed.refresh(autoLoad);
        adFeed.refresh(autoLoad);
    }
}
