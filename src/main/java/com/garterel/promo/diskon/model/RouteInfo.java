/*
 * Describes a navigation target: an image, a title, a parameter, a RouteType, a numeric id parsed
 * from the parameter, and a route id. The main constructor resolves the route name to a type and
 * normalises the parameter. The factories build in-app routes through it, and the typed getters
 * throw unless the type matches. Equality and hashing use only the route id, which the factories
 * leave at 0, so factory-built routes all compare equal.
 */
package com.garterel.promo.diskon.model;

import java.util.List;

public class RouteInfo implements IdentityProvider {

    public static RouteInfo userCenter() {
        return new RouteInfo("", "", "", "app-in", RouteType.USER_CENTER.getRouteName());
    }


    public static RouteInfo favorite() {
        return new RouteInfo("", "", "", "app-in", RouteType.FAVORITE.getRouteName());
    }

    public static RouteInfo dealDetail(String dealId) {
        return new RouteInfo("", "", dealId + "", "app-in",
                RouteType.DEAL_DETAIL.getRouteName());
    }

    public static RouteInfo videoDetail(String videoId) {
        return new RouteInfo("", "", videoId + "", "app-in",
                RouteType.VIDEO_DETAIL.getRouteName());
    }

    public static RouteInfo ofTypeAndTitle(String routeName, String currentTitle) {
        return new RouteInfo("", currentTitle, "", "app-in", routeName);
    }

    public static RouteInfo videoFeed() {
        return new RouteInfo("", "", "", "app-in", RouteType.VIDEO_FEED.getRouteName());
    }

    private static final RouteInfo HOME = new RouteInfo("", "", "", "app-in", "home");

    public static RouteInfo flash(boolean ongoing) {
        String param = ongoing ? "ongoing" : "comingsoon";
        return new RouteInfo("", "", param, "app-in", RouteType.FLASH.getRouteName());
    }

    public static RouteInfo channel(int channelId, String title, String image) {
        return new RouteInfo(image, title, "" + channelId, "app-in",
                RouteType.CHANNEL.getRouteName());
    }

    private final String image;
    private final String title;
    private final String param;
    private final RouteType type;
    /**
     * Numeric form of param for types whose shouldParseParamId is true; 0 for all other types.
     */
    private final int paramId;
    /**
     * Only the two longer constructors set this. It alone decides equals and hashCode, and it
     * supplies some identity keys.
     */
    private int routeId = 0;

    public RouteInfo(int routeId, String image, String title, String param, String type,
                     String routeName) {
        this(image, title, param, type, routeName);
        this.routeId = routeId;
    }

    /**
     * The cast keeps only the low 32 bits, so 4294967297L becomes 1.
     */
    public RouteInfo(long routeId, String image, String title, String param, String type,
                     String routeName) {
        this(image, title, param, type, routeName);
        this.routeId = (int) routeId;
    }

    /**
     * Resolves routeName by either its route name or its constant name. An unknown name becomes an
     * H5 route for type "app-in" or an APPOUT route for "app-out", and the name itself is stored
     * as the parameter. Any other type throws.
     */
    public RouteInfo(String image, String title, String param, String type, String routeName) {
        this.image = image == null ? "" : image;
        this.title = title == null ? "" : title;
        RouteType tmpType = RouteType.fromRouteName(routeName);
        if (tmpType == null) {
            // an unknown route name is kept as the link of an H5 or app-out route
            if (type.equals("app-in")) {
                tmpType = RouteType.H5;
            } else if (type.equals("app-out")) {
                tmpType = RouteType.APPOUT;
            } else {
                throw new RuntimeException("unsupport type " + type);
            }
            param = routeName;
        } else {
            // Any flash parameter other than "comingsoon" becomes "ongoing", null included.
            if (tmpType == RouteType.FLASH) {
                if ("comingsoon".equals(param)) {
                    param = "comingsoon";
                } else {
                    param = "ongoing";
                }
            }
        }

        // A cheapest route is stored as channel 1, so its type reports CHANNEL and its identity is
        // channel_1.
        if (tmpType == RouteType.CHEAPEST) {
            tmpType = RouteType.CHANNEL;
            param = "1";
        }
        this.param = param;
        this.type = tmpType;
        // Parsing trims first: a channel param " 12 " gives paramId 12, while a non-numeric param
        // makes construction throw.
        if (this.type.shouldParseParamId()) {
            try {
                paramId = Integer.parseInt(this.param.trim());
            } catch (NumberFormatException e) {
                throw new RuntimeException(
                        "parseCurrentParam error for param " + param + ", for routeName " + routeName);
            }
        } else {
            paramId = 0;
        }
    }

    /**
     * Throws unless the route is a deal detail. The other id getters and getLink apply the same
     * rule for their own types.
     */
    public int getDealId() {
        if (type != RouteType.DEAL_DETAIL) {
            throw new RuntimeException("unsupport getDealId for type " + type.getRouteName());
        }
        return paramId;
    }

    public int getChannelId() {
        if (type != RouteType.CHANNEL) {
            throw new RuntimeException("unsupport getChannelId for type " + type.getRouteName());
        }
        return paramId;
    }

    public int getVideoId() {
        if (type != RouteType.VIDEO_DETAIL) {
            throw new RuntimeException("unsupport getVideoId for type " + type.getRouteName());
        }
        return paramId;
    }

    /**
     * For H5 and APPOUT routes, the parameter holds the link taken from the unknown route name.
     */
    public String getLink() {
        if (type != RouteType.APPOUT && type != RouteType.H5) {
            throw new RuntimeException("unsupport getLink for type " + type.getRouteName());
        }
        return param;
    }

    @Override
    public int hashCode() {
        return routeId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof RouteInfo) {
            return !(((RouteInfo) obj).routeId != routeId);
        }
        return false;
    }

    /**
     * Lists match when they are the same object, or when they have equal size and pairwise-equal
     * route ids. Two empty lists match.
     */
    public static boolean sameRoutes(List<RouteInfo> l1, List<RouteInfo> l2) {
        if (l1 == l2) return true;

        int index = l1.size();

        if (index == l2.size()) {
            while (--index >= 0) {
                if (!l1.get(index).equals(l2.get(index))) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }


    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getParam() {
        return param;
    }

    public RouteType getType() {
        return type;
    }

    /**
     * Parses the parameter for image detail and article detail routes. Every other type, or an
     * unparsable value, gives 0.
     */
    public int getContentId()
    {
        int contentId=0;
        try {
            if (this.type == RouteType.IMAGE_DETAIL || this.type == RouteType.ARTICLE_DETAIL)
                contentId=  Integer.parseInt(this.param);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            contentId = 0;
        }

        return contentId;
    }

    public int getRouteId() {
        return routeId;
    }

    /**
     * Builds a per-type key; for example, channel 7 gives channel_7. Favorite, image detail and
     * article detail routes fall back to route_info_ plus the route id.
     */
    @Override
    public String getIdentityInfo() {
        switch (this.type) {
            case DEAL_DETAIL:
                return "deal_detail_" + getDealId();
            case VIDEO_DETAIL:
                return "video_detail_" + getVideoId();
            case RECOMMEND:
                return "recommend_feed";
            case FLASH:
                return "flash_" + getParam();
            case CHEAPEST:
                return "cheapest";
            case CHANNEL:
                return "channel_" + getChannelId();
            case VIDEO_FEED:
                return "video_feed";
            case USER_CENTER:
                return "user_center";
            case H5:
                return "h5_" + routeId;
            case APPOUT:
                return "appout_" + routeId;
            case HOME:
                return "home";
            case FAVORITE:
            default:
                break;
        }
        return "route_info_" + getRouteId();
    }

    @Override
    public String toString() {
        return "RouteInfo{" +
                "image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", param='" + param + '\'' +
                ", type=" + type +
                ", paramId=" + paramId +
                '}';
    }
}
