/*
 * One search suggestion: its suggest text, a search_type and an extra value.
 */
package com.garterel.cari.promo.diskon.network.response_data;

public final class SearchSuggestionExpression {
    public String suggest;
    public String search_type;
    public String extra;
}
