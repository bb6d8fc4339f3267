/*
 * Builds an immutable filter group from a network expression, keeping only the items that parse
 * and rejecting the group when its title is blank or no item survives. fromExpression converts
 * each item through SearchFilterItem.fromExpression, then hands the list to the validating
 * constructor and turns its exceptions into a null result.
 */
package com.garterel.cari.promo.diskon.item;

import android.text.TextUtils;

import com.garterel.cari.promo.diskon.network.response_data.SearchFilterGroupExpression;
import com.garterel.cari.promo.diskon.network.response_data.SearchFilterItemExpression;

import java.util.ArrayList;
import java.util.List;

public final class SearchFilterGroup {
    /**
     * Returns null instead of throwing. A null expression fails at the field reads on the return
     * line, and a blank title or empty item list fails in the constructor; the catch handles both.
     */
    public static SearchFilterGroup fromExpression(SearchFilterGroupExpression expression) {
        try {
            final List<SearchFilterItem> filterItemList = new ArrayList<>();
            if (expression != null && expression.items != null) {
                for (SearchFilterItemExpression itemExpression : expression.items) {
                    final SearchFilterItem filterItem = SearchFilterItem.fromExpression(itemExpression);
                    // An item whose id or content is blank comes back as null and is skipped,
                    // rather than failing the whole group.
                    if (filterItem != null) {
                        filterItemList.add(filterItem);
                    }
                }
            }
            return new SearchFilterGroup(expression.title, expression.multi,
                    expression.is_tag, filterItemList);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private final String title;
    private final boolean multiSelect;
    private final boolean isTag;
    private final List<SearchFilterItem> filterItems;

    private SearchFilterGroup(String title, boolean multiSelect, boolean isTag,
                              List<SearchFilterItem> filterItemList) {
        if (title == null || TextUtils.isEmpty(title.trim())) {
            throw new IllegalArgumentException("title is empty!");
        }
        this.title = title;
        this.isTag = isTag;
        if (this.isTag) {
            // 标签组不支持多选
            this.multiSelect = false;
        } else {
            this.multiSelect = multiSelect;
        }
        this.filterItems = new ArrayList<>();
        if (filterItemList != null) {
            for (SearchFilterItem filterItem : filterItemList) {
                if (filterItem != null) {
                    this.filterItems.add(filterItem);
                }
            }
        }
        if (this.filterItems.isEmpty()) {
            throw new IllegalArgumentException("filterItemList is empty!");
        }
    }

    public String getTitle() {
        return title;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isTag() {
        return isTag;
    }

    public List<SearchFilterItem> getFilterItems() {
        // Returns a fresh copy on each call, so callers can reorder or edit it without touching
        // the group's own list.
        return new ArrayList<>(filterItems);
    }

}
