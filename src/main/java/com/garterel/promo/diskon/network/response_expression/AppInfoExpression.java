package com.garterel.promo.diskon.network.response_expression;

import com.google.gson.annotations.SerializedName;

/**
 * App's information expression contains data related to application version
 */
public class AppInfoExpression {
    /**
     * Starts as "0", and release notes as empty, rather than null.
     */
    @SerializedName("version")
    public String version = "0";
    @SerializedName("release_notes")
    public String releaseNotes = "";
}
