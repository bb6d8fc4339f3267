/*
 * Lists the route kinds. Each kind has an in-app flag, the route name it matches, and whether its
 * parameter is a numeric id.
 */
package com.garterel.promo.diskon.model;

public enum RouteType {

    DEAL_DETAIL(true, "deal_detail", true),
    VIDEO_DETAIL(true, "video_detail", true),
    RECOMMEND(true, "recommend", false),
    FLASH(true, "flash", false),
    CHEAPEST(true, "cheapest", false),
    CHANNEL(true, "channel", true),
    VIDEO_FEED(true, "video_feed", false),
    USER_CENTER(true, "usercenter", false),
    H5(true, "h5", false),
    APPOUT(false, "appout", false),
    HOME(true, "home", false),
    FAVORITE(true, "favorite", false),
    IMAGE_DETAIL(true, "image_detail", true),
    ARTICLE_DETAIL(true, "article_detail", true);

    private final boolean appIn;
    private final String routeName;
    private final boolean parseParamId;

    RouteType(boolean appIn, String routeName, boolean parseParamId) {
        this.appIn = appIn;
        this.routeName = routeName;
        this.parseParamId = parseParamId;
    }

    /**
     * Matches either the route name or the constant name, so "usercenter" and "USER_CENTER" both
     * give USER_CENTER. No match, including null, gives null.
     */
    public static RouteType fromRouteName(String routeName) {
        for (RouteType type : RouteType.values()) {
            if (type.routeName.equals(routeName) || type.name().equals(routeName)) {
                return type;
            }
        }
        return null;
    }

    /**
     * True for DEAL_DETAIL, VIDEO_DETAIL, CHANNEL, IMAGE_DETAIL and ARTICLE_DETAIL.
     */
    public boolean shouldParseParamId() {
        return this.parseParamId;
    }

    public String getRouteName() {
        return this.routeName;
    }


}
