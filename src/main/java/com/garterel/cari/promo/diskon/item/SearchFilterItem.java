/*
 * Holds one selectable filter option parsed from a network expression. fromExpression returns null
 * when the id or content is blank, and identity rests on the trimmed id alone.
 */
package com.garterel.cari.promo.diskon.item;

import android.text.TextUtils;

import com.garterel.cari.promo.diskon.network.response_data.SearchFilterItemExpression;

public final class SearchFilterItem {
    public static SearchFilterItem fromExpression(SearchFilterItemExpression expression) {
        try {
            return new SearchFilterItem(expression.id, expression.content);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private final String id;
    private final String content;

    private SearchFilterItem(String id, String content) {
        if (id == null || TextUtils.isEmpty(id.trim())) {
            throw new IllegalArgumentException("id is empty!");
        }
        // Only the id is trimmed; content keeps its surrounding spaces after the blank check.
        this.id = id.trim();
        if (content == null || TextUtils.isEmpty(content.trim())) {
            throw new IllegalArgumentException("content is empty!");
        }
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchFilterItem)) {
            return false;
        }
        final SearchFilterItem others = (SearchFilterItem) obj;
        // Equality ignores content. Ids " 7 " and "7" both trim to "7", so two such items are
        // equal and hash alike in sets and maps.
        return id.equals(others.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

}
