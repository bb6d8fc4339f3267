/*
 * Keys that FeedDispatcher and FeedRepository use to pick a feed source.
 */
package com.garterel.promo.diskon.data;

public enum FeedType {
    BANNERS, TOP_CHANNELS, HOT_CATEGORIES, TOP_SELLER, SHARE_BUY, VIDEO_FEED, FLASH_FEED, RECOMMEND_FEED, AD_FEED
}
