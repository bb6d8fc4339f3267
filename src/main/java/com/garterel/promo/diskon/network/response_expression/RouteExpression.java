/*
 * Gson-filled route entry: image and title draw the banner, while type, route_name and param
 * together tell the router where a tap goes.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * A banner or top channel. type is "app-in" or "app-out"; route_name picks the screen.
 */
public class RouteExpression {
    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private String image;

    @SerializedName("title")
    private String title;

    /**
     * Kept as a raw string whose meaning depends on route_name; nothing here splits or checks it.
     */
    @SerializedName("param")
    private String param;

    @SerializedName("type")
    private String type;

    @SerializedName("route_name")
    private String routeName;

    public int getID() {
        return id;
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

    public String getType() {
        return type;
    }

    public String getRouteName() {
        return routeName;
    }
}
