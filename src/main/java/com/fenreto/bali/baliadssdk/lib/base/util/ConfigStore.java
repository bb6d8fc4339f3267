/*
 * Stores string settings in Android SharedPreferences. Each ConfigKey names a table, a preference
 * key, a default value and whether null may be stored or returned. Each table is opened once, when
 * the ConfigTable enum initializes, and keeps one shared Editor. Reads and writes synchronize on
 * the table constant.
 */
package com.fenreto.bali.baliadssdk.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenreto.bali.baliadssdk.lib.base.core.AdManager;

public final class ConfigStore {
    public static enum ConfigKey {
        AdsConfig(ConfigTable.Global, "ads_config", "", false);

        private final ConfigTable table;
        private final String key;
        private final String defaultValue;
        private final boolean allowEmpty;

        private ConfigKey(ConfigTable table, String key, String defaultValue, boolean allowEmpty) {
            if (table == null) throw new IllegalArgumentException("table is null!");
            this.table = table;
            this.key = TextUtils.isEmpty(key == null ? null : key.trim()) ? null : key.trim();
            if (this.key == null) throw new IllegalArgumentException("key is empty!");
            this.defaultValue = defaultValue;
            this.allowEmpty = allowEmpty;
        }
    }

    private static enum ConfigTable {
        /**
         * This constant is built on first use of any ConfigKey and calls AdManager.getContext().
         * If that returns null, the constructor throws and the enum fails to initialize, so a
         * context must exist before the store is first touched.
         */
        Global(AdManager.getContext(), "baliads_global");

        private final SharedPreferences preferences;
        private final SharedPreferences.Editor editor;

        private ConfigTable(Context context, String name) {
            if (context == null) throw new IllegalArgumentException("context is null!");
            name = TextUtils.isEmpty(name == null ? null : name.trim()) ? null : name.trim();
            if (name == null) throw new IllegalArgumentException("name is empty!");
            this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            this.editor = this.preferences.edit();
        }
    }

    public static String getValue(ConfigKey key) {
        if (key == null) return "";
        String value = null;
        synchronized (key.table) {
            try {
                value = key.table.preferences.getString(key.key, null);
            } catch (Throwable tr) {
            }
        }
        // A missing key yields the default; with allowEmpty false a null becomes "", so AdsConfig
        // reads never return null.
        if (value == null) value = key.defaultValue;
        return (key.allowEmpty || value != null) ? value : "";
    }

    public static void setValue(ConfigKey key, String value) {
        if (key == null) return;
        // Writes follow the same rule: null is stored as "" unless the key allows empty.
        if (!key.allowEmpty && value == null) value = "";
        synchronized (key.table) {
            try {
                key.table.editor.putString(key.key, value);
                // apply() updates memory at once and writes to disk asynchronously; errors are
                // swallowed, so a failed write is silent.
                key.table.editor.apply();
            } catch (Throwable tr) {
            }
        }
    }
}
