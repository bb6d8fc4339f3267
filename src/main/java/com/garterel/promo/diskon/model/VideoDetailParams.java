/*
 * Immutable bundle of the id, url, uuid, source and optional keyword used to open a video's detail
 * screen; values are set once and only read through getters.
 */
package com.garterel.promo.diskon.model;

/**
 * The extras VideoDetailActivity is started with. keyword is null when not given.
 */
public class VideoDetailParams {
    private int id;
    private String url;
    private String uuid;
    private String from;
    private String keyword;

    public VideoDetailParams(int id, String url, String uuid, String from) {
        // Delegates to the full constructor with a null keyword, so both constructors share one
        // code path.
        this(id, url, uuid, from, null);
    }

    public VideoDetailParams(int id, String url, String uuid, String from, String keyword) {
        this.id = id;
        this.url = url;
        this.uuid = uuid;
        this.from = from;
        this.keyword = keyword;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFrom() {
        return from;
    }

    public String getKeyword() {
        return keyword;
    }
}
