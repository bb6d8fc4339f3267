/*
 * Names each feed with the string key it is identified by; getIndexedName appends a number, so
 * CHANNEL_FEED with index 3 yields "channel_3".
 */
package com.garterel.promo.diskon.model;

public enum FeedType {
	HOME_FLASH_FEED("home_flash"),
	HOME_RECOMMEND_FEED("home_recommend"),
	HOME_TOP_SELL("home_top_seller"),
	HOME_VIDEO_FEED("home_video"),

	VIDEO_FEED("video_feed"),
	FAV_VIDEO("fav_video"),
	CHEAPEST_FEED("cheapest"),
	CHANNEL_FEED("channel_"),
	RECOMMEND_FEED("recommend"),
	ONGOING_FLASH_FEED("flash_on_going"),
	COMING_FLASH_FEED("flash_coming"),
	FAV_RECOMMEND("fav_recommend"),
	// 搜索结果Feed
	SEARCH_RESULT("search_result"),
	//点赞推荐interface
	CONTENT_LIKE_RECOMMEND("content_like_recommend"),
	CONTENT_RECOMMEND("content_recommend");

	private String name;

	FeedType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * This is plain concatenation, so any feed can be indexed, e.g. HOME_VIDEO_FEED with 0 gives
	 * "home_video0".
	 */
	public String getIndexedName(int index) {
		return name + index;
	}

}
