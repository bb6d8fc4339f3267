/*
 * One page of search results: the item data, the filter groups, a next_page_id and an
 * impression_id.
 */
package com.garterel.cari.promo.diskon.network.response_data;

import java.util.List;

public final class SearchResultExpression {

    public String next_page_id;
    public String impression_id;
    public List<SearchResultItemExpression> data;
    public List<SearchFilterGroupExpression> filters;
}
