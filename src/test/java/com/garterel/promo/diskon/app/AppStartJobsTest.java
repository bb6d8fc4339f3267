/*
 * Checks what the application's start-up does as Android runs it. It counts the launch, syncs a
 * guest user under the device's ANDROID_ID and obtains an FCM token. It keeps install attribution,
 * which here comes from af.* system properties. It also replaces the pull-to-refresh header's
 * built-in text with the app's own string.
 */
package com.garterel.promo.diskon.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.provider.Settings;

import com.garterel.cari.promo.diskon.executor.Preferences;
import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.UserSync;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainApplication.onCreate as Android runs it: launch count, attribution, token, guest sync, texts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    /**
     * The properties are set before any test, so they are in place when the application is created
     * for the test; the AfterClass clears them.
     */
    @BeforeClass
    public static void installFromACampaign() {
        AppRunner.backend();
        System.setProperty("af.media_source", "invite");
        System.setProperty("af.campaign", "INV42");
    }

    @AfterClass
    public static void forgetCampaign() {
        System.clearProperty("af.media_source");
        System.clearProperty("af.campaign");
    }

    @Test
    public void startRecordsTheLaunchSyncsTheGuestAndKeepsTheAttribution() {
        // Settling runs the start-up work that onCreate queued, including the guest sync.
        AppRunner.settle();
        Context app = RuntimeEnvironment.getApplication();
        // A first start counts as exactly one launch.
        assertEquals(1, SharedPrefs.getPref(app, "key_application_launcher_times", 0));
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertNotNull(AppRunner.backend().state().user(androidId));
        assertNotNull(UserSync.getFcmToken());
        assertEquals("invite", Preferences.PreferenceKey.AfMediaSource.getValue());
        assertEquals("INV42", Preferences.PreferenceKey.AfInitFatherInviteCode.getValue());
        // The header's static text is overwritten by the app's translated string.
        assertEquals(app.getString(R.string.refresh_header_pulling), ClassicsHeader.REFRESH_HEADER_PULLING);
    }
}
