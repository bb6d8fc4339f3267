/*
 * Immutable holder of one search's keyword, input source and id, set once in the constructor and
 * only read afterward through its getters; any of the three may be null.
 */
package com.garterel.promo.diskon.model;

/**
 * The search that produced a list, added to its analytics events.
 */
public class SearchParams {
    private String keyword;
    private SearchSource inputMethod;
    private String searchId;

    public SearchParams(String keyword, SearchSource inputMethod, String searchId) {
        this.keyword = keyword;
        this.inputMethod = inputMethod;
        this.searchId = searchId;
    }

    public String getKeyword() {
        return keyword;
    }

    public SearchSource getInputMethod() {
        return inputMethod;
    }

    public String getSearchId() {
        return searchId;
    }
}
