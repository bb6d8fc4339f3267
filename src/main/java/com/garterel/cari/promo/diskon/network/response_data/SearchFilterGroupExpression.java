/*
 * Describes one search filter group: its title, the multi and is_tag flags, and its items.
 */
package com.garterel.cari.promo.diskon.network.response_data;

import java.util.List;

public final class SearchFilterGroupExpression {

    public boolean multi;
    public boolean is_tag;
    public String title;
    public List<SearchFilterItemExpression> items;
}
