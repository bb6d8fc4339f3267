/*
 * Wraps one search suggestion with its search type, extra text and impression id, and carries it
 * between Android components as a Parcelable. fromExpression resolves the type through
 * SearchType.fromId and returns null when the text is blank or the type is unknown. The same
 * constructor checks run again when a parcel is read, so a parcel holding bad data also yields
 * null.
 */
package com.garterel.cari.promo.diskon.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garterel.cari.promo.diskon.network.response_data.SearchSuggestionExpression;

// 搜索建议项
public final class SearchSuggestionInfo implements Parcelable {
    // 从网络数据解析
    public static SearchSuggestionInfo fromExpression(SearchSuggestionExpression expression, String impressionId) {
        try {
            // An unrecognised search_type makes fromId return null. The constructor rejects that,
            // so the whole suggestion becomes null.
            return new SearchSuggestionInfo(expression.suggest, SearchType.fromId(expression.search_type),
                    expression.extra, impressionId);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private final String content;
    private final SearchType searchType;
    private final String extra;
    private final String impressionId;

    private SearchSuggestionInfo(String content, SearchType searchType, String extra, String impressionId) {
        if (content == null || TextUtils.isEmpty(content.trim())) {
            throw new IllegalArgumentException("content is empty!");
        }
        this.content = content;
        if (searchType == null) {
            throw new IllegalArgumentException("searchType is null!");
        }
        this.searchType = searchType;
        // Optional fields never stay null: null becomes an empty string and other values are
        // trimmed, so getters can be used without null checks.
        this.extra = extra == null ? "" : extra.trim();
        this.impressionId = impressionId == null ? "" : impressionId.trim();
    }

    public String getContent() {
        return this.content;
    }

    public SearchType getSearchType() {
        return this.searchType;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getImpressionId() {
        return this.impressionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeParcelable(this.searchType, flags);
        dest.writeString(this.extra);
        dest.writeString(this.impressionId);
    }

    public static final Creator<SearchSuggestionInfo> CREATOR = new Creator<SearchSuggestionInfo>() {

        @Override
        public SearchSuggestionInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SearchSuggestionInfo[] newArray(int size) {
            return newArrayOf(size);
        }

        SearchSuggestionInfo readFromParcel(Parcel source) {
            final String content = source.readString();
            // SearchType's class loader is passed so that the enum's own CREATOR can be found
            // while unparceling.
            final SearchType searchType = source.readParcelable(SearchType.class.getClassLoader());
            final String extra = source.readString();
            final String impressionId = source.readString();
            try {
                return new SearchSuggestionInfo(content, searchType, extra, impressionId);
            } catch (Throwable ignored) {
                return null;
            }
        }

        SearchSuggestionInfo[] newArrayOf(int size) {
            return new SearchSuggestionInfo[size];
        }

    };

}
