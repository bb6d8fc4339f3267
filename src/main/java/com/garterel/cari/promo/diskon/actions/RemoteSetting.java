/*
 * Exposes individual fields of a remote configuration object as typed, validated settings that
 * fall back to a default. Class initialization starts a three-step chain. The last JSON cached in
 * preferences is parsed on ThreadPool.General and installed through runOnUiThread. A fresh config
 * is then fetched on ThreadPool.Network, saved back to preferences as JSON, and installed through
 * runOnUiThread again. Each setting reads its field by reflection from whichever config is
 * currently installed.
 */
package com.garterel.cari.promo.diskon.actions;

import com.garterel.cari.promo.diskon.executor.ThreadPool;
import com.garterel.cari.promo.diskon.executor.Preferences.PreferenceKey;
import com.garterel.cari.promo.diskon.network.ApiClient;
import com.garterel.cari.promo.diskon.network.response_data.RemoteConfigExpression;
import com.google.gson.Gson;

import java.lang.reflect.Field;

public final class RemoteSetting<T> {

    private interface Validator<T> {
        boolean validate(T value);
    }

    /**
     * Null until the cached value has been installed, and it stays null if nothing was cached.
     * Reads made in that window return the default.
     */
    private static RemoteConfigExpression remoteConfig;
    private final Field reflectField;
    private final T defaultValue;
    private final Validator<T> validator;

    /**
     * Reads the public field sug_duration. A null or negative value is rejected, so get() then
     * returns 200.
     */
    public static final RemoteSetting<Long> SUG_DURATION =
            new RemoteSetting<>("sug_duration", 200L, new Validator<Long>() {

                @Override
                public boolean validate(Long value) {
                    return value != null && value >= 0;
                }
            });

    public T get() {
        ThreadPool.ensureThread();
        T value = null;
        try {
            // Field.get on a null remoteConfig, or on a null reflectField, throws. The error is
            // swallowed, leaving value null, which the validator rejects.
            value = (T) reflectField.get(remoteConfig);
        } catch (Throwable e) {
        }
        boolean isValid = false;
        try {
            isValid = validator.validate(value);
        } catch (Throwable e) {
        }
        if (!isValid) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * getField finds public fields only. If the name is not found, reflectField stays null and
     * get() always yields defaultValue.
     */
    private RemoteSetting(String fieldName, T defaultValue, Validator<T> validator) {
        Field reflectField = null;
        try {
            reflectField = RemoteConfigExpression.class.getField(fieldName);
            reflectField.setAccessible(true);
        } catch (Throwable e) {
        }
        this.reflectField = reflectField;
        this.defaultValue = defaultValue;
        this.validator = validator;
    }

    /**
     * Has no body. Calling it forces class initialization, which runs the static loading chain
     * below.
     */
    public static void warmUp() {
    }

    static {
        ThreadPool.General.submit(new Runnable() {

            @Override
            public void run() {
                RemoteConfigExpression lastValue = null;
                try {
                    String json = PreferenceKey.RemoteConfig.getValue();
                    Gson gson = new Gson();
                    lastValue = gson.fromJson(json, RemoteConfigExpression.class);
                } catch (Throwable t) {
                }

                final RemoteConfigExpression finalLastValue = lastValue;

                ThreadPool.runOnUiThread(false, new Runnable() {

                    @Override
                    public void run() {
                        // Installs the cached config even when parsing produced null. The network
                        // fetch is only queued after this assignment.
                        remoteConfig = finalLastValue;

                        ThreadPool.Network.submit(new Runnable() {

                            @Override
                            public void run() {
                                RemoteConfigExpression newValue = null;
                                try {
                                    newValue = ApiClient.instance.service.fetchRemoteConfig().execute().body();
                                    // Only a non-null body is persisted, so a failed fetch leaves
                                    // the previous cached JSON in place.
                                    if (newValue != null) {
                                        Gson gson = new Gson();
                                        String newJson = gson.toJson(newValue);
                                        PreferenceKey.RemoteConfig.setValue(newJson);
                                    }
                                } catch (Throwable e) {
                                }

                                final RemoteConfigExpression finalNewValue = newValue;
                                ThreadPool.runOnUiThread(false, new Runnable() {

                                    @Override
                                    public void run() {
                                        // A failed fetch leaves the cached config active rather
                                        // than clearing it.
                                        if (finalNewValue != null) {
                                            remoteConfig = finalNewValue;
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }
}
