/*
 * Settles the app's startup work without a backend and then reads SUG_DURATION and the stored
 * RemoteConfig preference, which must still be 200 and the empty string.
 */
package com.garterel.cari.promo.diskon;

import static org.junit.Assert.assertEquals;

import com.garterel.cari.promo.diskon.actions.RemoteSetting;
import com.garterel.cari.promo.diskon.executor.Preferences;
import com.garterel.promo.diskon.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no config server reachable and nothing cached, the suggestion interval keeps its default. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingTest {

    @Test
    public void anUnreachableConfigServerLeavesTheDefaultInterval() {
        // Unlike the ad tests, backend() is never called before settling.
        AppRunner.settle();
        assertEquals(Long.valueOf(200), RemoteSetting.SUG_DURATION.get());
        assertEquals("", Preferences.PreferenceKey.RemoteConfig.getValue());
    }
}
