/*
 * Gson-filled category tile: id, image and title describe the tile, and channel_id names the
 * channel to open. The getters use the ID spelling.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * A hot category, opened as the channel channel_id.
 */
public class HotCategoryExpression {
    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private String image;

    @SerializedName("title")
    private String title;

    /**
     * A long, unlike the int id, so channel ids beyond the int range still parse.
     */
    @SerializedName("channel_id")
    private long channelId;

    public int getID() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public long getChannelID() {
        return channelId;
    }
}
