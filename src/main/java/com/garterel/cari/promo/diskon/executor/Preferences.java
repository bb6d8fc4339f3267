/*
 * Gives typed access to string settings kept in three private SharedPreferences files.
 * PreferenceTable opens each file and one shared editor when the enum first initializes, which
 * needs MainApplication.getInstance() to be ready at that point. PreferenceKey ties each key name
 * to its table and a default value. Reads and writes on one table are serialized by locking that
 * table's constant, and errors are swallowed, so a failed read falls back to the default and a
 * failed write is dropped.
 */
package com.garterel.cari.promo.diskon.executor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garterel.promo.diskon.app.MainApplication;

public final class Preferences {

    private enum PreferenceTable {

        Global("nipfg_global"),

        RefData("nipfg_ref_data"),

        RemoteConfig("nipfg_remote_config"),

        ;

        private final SharedPreferences mSharedPref;

        /**
         * One editor is reused for every write to this file, which is why put and apply run under
         * the table lock.
         */
        private final SharedPreferences.Editor mSharedPrefEditor;


        private PreferenceTable(String name) {
            if (name != null) {
                name = name.trim();
            }
            // A blank name throws here, and that makes initialization of the whole enum fail.
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("name is empty!");
            }

            this.mSharedPref = MainApplication.getInstance().getSharedPreferences(
                    name, Context.MODE_PRIVATE);
            this.mSharedPrefEditor = this.mSharedPref.edit();
        }
    }

    public enum PreferenceKey {

        SearchHistory(PreferenceTable.Global, "SearchHistory", ""),

        AfMediaSource(PreferenceTable.RefData, "AfMediaSource", ""),

        AfCampaign(PreferenceTable.RefData, "AfCampaign", ""),

        AfCampaignId(PreferenceTable.RefData, "AfCampaignId", ""),

        AfInstallTime(PreferenceTable.RefData, "AfInstallTime", ""),

        AfInitFatherInviteCode(PreferenceTable.RefData, "AfInitFatherInviteCode", ""),

        RemoteConfig(PreferenceTable.RemoteConfig, "RemoteConfig", ""),

        ;

        private final PreferenceTable mTable;

        private final String mKey;

        private final String mDefaultValue;


        private PreferenceKey(PreferenceTable table, String key, String defaultValue) {
            if (table == null) {
                throw new IllegalArgumentException("table is null!");
            }
            this.mTable = table;

            if (key != null) {
                key = key.trim();
            }
            // A blank key throws, and that makes initialization of PreferenceKey fail.
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("key is empty!");
            }
            this.mKey = key;

            // A null default becomes "", so getValue never returns null.
            if (defaultValue == null) {
                defaultValue = "";
            }
            this.mDefaultValue = defaultValue;
        }

        public String getValue() {
            String value = null;

            synchronized (this.mTable) {
                try {
                    // The null fallback tells a missing key apart from a stored "": a stored "" is
                    // returned as it is, while a missing key or a read error, such as a non-string
                    // value under this key, yields the default.
                    value = this.mTable.mSharedPref.getString(this.mKey, null);
                } catch (Throwable ex) {
                    // Do Nothing.
                }
            }
            if (value == null) {
                value = this.mDefaultValue;
            }

            return value;
        }

        public void setValue(String value) {
            synchronized (this.mTable) {
                try {
                    // A null value is stored as "", so after setValue(null) getValue returns ""
                    // and not the default.
                    this.mTable.mSharedPrefEditor.putString(this.mKey, value != null ? value : "");
                    // apply updates the in-memory values at once and writes the file in the
                    // background, so a following getValue already sees the new value.
                    this.mTable.mSharedPrefEditor.apply();
                } catch (Throwable ex) {
                    // Do Nothing.
                }
            }
        }
    }
}
