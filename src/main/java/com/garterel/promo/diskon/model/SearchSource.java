/*
 * Labels where a search came from with a lowercase name, which toString also returns, so a
 * constant prints as, for example, user_input.
 */
package com.garterel.promo.diskon.model;

public enum SearchSource {
    USER_INPUT("user_input"),
    CONTENT_TAG("content_tag"),
    SUGGEST("suggest"),
    SEARCH_HISTORY("search_history"),
    UNKNOWN("unknown");
    private String mName;

    SearchSource(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
