/*
 * Gson-filled video answer; the getters are spelled getID and getURL, and duration holds whole
 * seconds.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a feed or a detail answer. duration is in seconds.
 */
public class VideoExpression {
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("url")
    private String url;

    /**
     * A long, so very long durations cannot overflow; it is 0 when absent.
     */
    @SerializedName("duration")
    private long duration;

    /**
     * A missing favorite_status key leaves false, so an unknown state reads as not favorited.
     */
    @SerializedName("favorite_status")
    private boolean favoriteStatus;

    public int getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getURL() {
        return url;
    }

    public long getDuration() {
        return duration;
    }

    public boolean getFavoriteStatus() {
        return favoriteStatus;
    }
}
