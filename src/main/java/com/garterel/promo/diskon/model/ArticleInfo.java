/*
 * Immutable bundle of an item id, uuid, source label and optional keyword, passed to the detail
 * screens. The three-argument constructor delegates to the four-argument one.
 */
package com.garterel.promo.diskon.model;

/**
 * The extras the news and product detail screens are started with. keyword is null when not given.
 */
public class ArticleInfo {
    /**
     * Set only by the constructor; there are no setters.
     */
    private int id;
    private String uuid;
    private String from;
    private String keyword;

    public ArticleInfo(int id, String uuid, String from) {
        this(id, uuid, from, null);
    }

    public ArticleInfo(int id, String uuid, String from, String keyword) {
        this.id = id;
        this.uuid = uuid;
        this.from = from;
        this.keyword = keyword;
    }

    public int getId() {
        return id;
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
