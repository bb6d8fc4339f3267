/*
 * Gson-filled news part with snake_case keys; getType returns the raw code, and the id and like
 * count are ints that read 0 when a key is missing.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * News part of a complex item. type 0 and 2 are articles, 3 is a video.
 */
public class News {
    @SerializedName("news_id")
    private int newsID;

    @SerializedName("type")
    private int type;

    /**
     * The count as sent at load time; nothing here updates it after a like.
     */
    @SerializedName("likes_count")
    private int likesCount;

    @SerializedName("url")
    private String url;

    @SerializedName("title")
    private String title;

    public int getNewsID() {
        return newsID;
    }

    public int getType() {
        return type;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
