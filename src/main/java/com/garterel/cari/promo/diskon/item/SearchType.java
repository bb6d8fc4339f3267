/*
 * Lists the search categories with the lowercase ids the server uses, maps incoming id strings
 * back to them, and parcels each constant as its id.
 */
package com.garterel.cari.promo.diskon.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public enum SearchType implements Parcelable {
    All("all"), Product("product"), Article("review");

    private final String mId;

    SearchType(String id) {
        this.mId = id == null ? "" : id.trim().toLowerCase(Locale.US);
    }

    public String getId() {
        return mId;
    }

    public static SearchType fromId(String id) {
        // Ids are trimmed and lowercased with Locale.US before matching, so " Review " resolves to
        // Article. A null, empty or unknown id returns null.
        final String searchTypeId = id == null ? "" : id.trim().toLowerCase(Locale.US);
        for (SearchType type : values()) {
            if (searchTypeId.equals(type.mId)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
    }

    public static final Creator<SearchType> CREATOR = new Creator<SearchType>() {

        @Override
        public SearchType createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SearchType[] newArray(int size) {
            return newArrayOf(size);
        }

        SearchType readFromParcel(Parcel source) {
            // Unparceling goes through fromId, so the same enum singleton comes back rather than a
            // new object.
            return SearchType.fromId(source.readString());
        }

        SearchType[] newArrayOf(int size) {
            return new SearchType[size];
        }

    };

}
