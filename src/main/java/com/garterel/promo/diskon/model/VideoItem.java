/*
 * Immutable view model of one video: the constructors store the values, and getTime turns the
 * stored seconds into a clock string for display. getType always answers the video code, whatever
 * the id.
 */
package com.garterel.promo.diskon.model;

import java.util.Locale;

/**
 * One video of a feed. uuid is the impression id of the page it came in and from is the feed
 * name; both are empty or null for a video opened by id.
 */
public class VideoItem {
    // The type code articles use for videos (0 and 2 are articles).
    private static final int VIDEO_TYPE = 3;

    private int id;
    private String title;
    private String coverUrl;
    private String url;
    /**
     * Length in seconds; it is getTime's only input.
     */
    private long duration;
    private boolean favorite;
    private String uuid;
    private String from;

    public VideoItem(int id, String title, String coverUrl, String url, long duration, boolean favorite) {
        // Videos built without page context get "" for uuid and from, not null.
        this(id, title, coverUrl, url, duration, favorite, "", "");
    }

    public VideoItem(int id, String title, String coverUrl, String url, long duration, boolean favorite,
                     String uuid, String from) {
        this.id = id;
        this.title = title;
        this.coverUrl = coverUrl;
        this.url = url;
        this.duration = duration;
        this.favorite = favorite;
        this.uuid = uuid;
        this.from = from;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return VIDEO_TYPE;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The duration (seconds) as m:ss, or h:mm:ss from one hour on.
     */
    public String getTime() {
        // Integer division splits the seconds; e.g. 3725 gives 1 hour, 3725 % 3600 = 125 and 125 /
        // 60 = 2 minutes, and 3725 % 60 = 5 seconds, so "1:02:05".
        long hours = duration / 3600;
        long minutes = duration % 3600 / 60;
        long seconds = duration % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        // Below an hour, e.g. 125 gives "2:05"; Locale.US keeps the digits ASCII whatever the
        // device locale.
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
