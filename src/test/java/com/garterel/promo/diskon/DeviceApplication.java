/*
 * Gives each Robolectric test a fresh random ANDROID_ID before the app starts, so the app always
 * has a guest user id to send.
 */
package com.garterel.promo.diskon;

import android.provider.Settings;

import com.garterel.promo.diskon.app.MainApplication;

import java.util.UUID;

/**
 * The app's MainApplication on a Robolectric device: a real device has an ANDROID_ID (Robolectric's is null),
 * which the app sends as the guest's user id. Each test is a new device.
 */
public class DeviceApplication extends MainApplication {
    @Override
    public void onCreate() {
        // Written before super.onCreate so the app's startup already reads it; 16 hex characters
        // cut from a random UUID.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        super.onCreate();
    }
}
