/*
 * Holder for one news entry's display data. Everything is fixed at construction except the like
 * flag and the like count, which are changed in place through their setters.
 */
package com.garterel.promo.diskon.model;

/**
 * The news side of an ExpressionItem. Like status and count change when the user toggles a like.
 */
public class NewsInfo {
    private int id;
    private String imageUrl;
    private String title;
    private boolean liked;
    private int likeCount;
    private int type;
    private String url;
    private double ratio;

    public NewsInfo(int id, String imageUrl, String title, boolean liked, int likeCount, int type, String url, double ratio) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
        this.liked = liked;
        this.likeCount = likeCount;
        this.type = type;
        this.url = url;
        this.ratio = ratio;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Leaves likeCount unchanged; a caller toggling a like must also call setLikeCount to keep the
     * two in step.
     */
    public void setLikeStatus(boolean liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        // No bounds check, so a negative count is stored as given.
        this.likeCount = likeCount;
    }

    /**
     * 0 and 2 are articles, 3 is a video.
     */
    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public double getRatio() {
        return ratio;
    }
}
