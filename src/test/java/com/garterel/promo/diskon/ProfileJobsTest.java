/*
 * Launches MainActivity for a guest and checks the profile tab's rows and the prompts that open at
 * startup. main starts the activity on a named tab. windowView searches every attached window,
 * because the prompts are laid over the activity. nextClass pops the next started activity and
 * names it by class, or by data URI when the intent has no component, which is how the store link
 * shows. Each nextClass call consumes one recorded start, so the assertions must follow the order
 * the app starts things in.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garterel.promo.diskon.activity.DealHistoryActivity;
import com.garterel.promo.diskon.activity.LoginActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.QAPageActivity;
import com.garterel.promo.diskon.activity.SettingsActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What a guest sees: the profile tab and the startup prompt chain. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * The tabName extra picks the tab shown first; these tests use tab_user_center and tab_home.
     */
    private static MainActivity main(String tab) {
        return AppRunner.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabName", tab));
    }

    /** The view with this id in any window showing (the prompts are laid over the activity). */
    private static View windowView(int id) {
        // Roots are checked in the order WindowManagerGlobal returns them. The first match that is
        // shown wins, so hidden views with the same id are skipped.
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static String nextClass() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started, the data string (such as a market: URI) for an
        // implicit intent, and otherwise the component's class name.
        return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    @Test
    public void guestProfileRowsOpenTheirScreens() {
        MainActivity main = main("tab_user_center");
        List<String> texts = AppRunner.texts(main);
        assertTrue(texts.toString(), texts.contains("Masuk sekarang") && texts.contains("Profil"));
        // showing the tab prompts the guest to sign in
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(0, prompt.requestCode);
        ListView rows = main.findViewById(R.id.profile_list_ll);
        // Parallel arrays: row i must show titles[i] and open opens[i]. For a guest the first row
        // leads to LoginActivity, not to its own screen.
        String[] titles = {"Bonus Harian", "Riwayat Penjelajahan", "Tanya Jawab", "Pengaturan"};
        Class<?>[] opens = {LoginActivity.class, DealHistoryActivity.class, QAPageActivity.class, SettingsActivity.class};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(AppRunner.texts(main).contains(titles[i]));
            // getChildAt counts only rows that have been laid out, so all four rows must be on
            // screen for this loop.
            rows.getChildAt(i).performClick();
            assertEquals(opens[i].getName(), nextClass());
        }
        main.findViewById(R.id.login_ll).performClick();
        assertEquals(LoginActivity.class.getName(), nextClass());
    }

    @Test
    public void startupChainShowsTheHighestEligiblePrompt() {
        main("tab_home");
        // update (1024) outranks the login prompt (624) for a guest on an old version
        assertTrue(AppRunner.windowTexts().contains("Versi baru tersedia"));
        assertTrue(AppRunner.windowTexts().contains("Perbaikan bug dan fitur pencarian baru."));
        assertNull(nextClass());
        // The update button starts an implicit intent for the app's store page. With activity
        // checks off, the shadow records it even though nothing could handle it.
        windowView(R.id.tv_update).performClick();
        assertEquals("market://details?id=com.garterel.promo.diskon", nextClass());
        // on a device without a store app the tap opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        windowView(R.id.tv_update).performClick();
        assertNull(nextClass());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // The close button must dismiss the prompt: after settling, no window may still show the
        // update text.
        windowView(R.id.iv_shut_down).performClick();
        AppRunner.settle();
        assertFalse(AppRunner.windowTexts().contains("Versi baru tersedia"));
        // next start: the update waits two days, so the login prompt comes up
        MainActivity again = main("tab_home");
        assertFalse(AppRunner.windowTexts().contains("Versi baru tersedia"));
        ShadowActivity.IntentForResult prompt = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(0, prompt.requestCode);
    }
}
