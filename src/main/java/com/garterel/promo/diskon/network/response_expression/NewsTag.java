/*
 * Gson fills id and name from the same-named keys; absent keys leave 0 and null.
 */
package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of a news item.
 */
public class NewsTag {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
