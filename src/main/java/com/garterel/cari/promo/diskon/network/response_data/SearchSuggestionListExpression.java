/*
 * A list of search suggestions with the impression_id they came with.
 */
package com.garterel.cari.promo.diskon.network.response_data;

import java.util.List;

public final class SearchSuggestionListExpression {

    public String impression_id;
    public List<SearchSuggestionExpression> data;
}
