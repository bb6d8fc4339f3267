/*
 * Checks the thank-you dialog for a signed-in user who shares the invite link and returns to
 * MainActivity. The dialog must show after the first share, and not after a second share the same
 * day. shareAndComeBack pauses and stops one MainActivity controller, opens ShareActivity and taps
 * its more button. It then restarts and resumes the same controller, so the return runs that
 * instance's restart and resume callbacks. windowView searches all attached windows because the
 * dialog is not in the activity's own view tree.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.ShareActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The dialog that thanks a signed-in user for sharing, once a day. */
@RunWith(RobolectricTestRunner.class)
public class PromptJobsTest {
    /**
     * Exact dialog text matched in any window; a change to the shown amount must be made here too.
     */
    private static final String THANKS = "Berbagi berhasil! Anda mendapat 650 koin";

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    private static View windowView(int id) {
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** Shares the invite link through "more" and comes back to the main screen. */
    private static void shareAndComeBack(ActivityController<MainActivity> c) {
        // Leaves MainActivity the way a switch to another screen does, so its stop callbacks run
        // before the share.
        c.pause().stop();
        // Only the link argument is non-empty; it is the invite URL the share carries.
        Activity share = AppRunner.launch(ShareActivity.class, ShareActivity.createIntent(RuntimeEnvironment.getApplication(),
                "", "", "", "", "http://promo-site.example/invite/ABC123.html"));
        share.findViewById(R.id.iv_more).performClick();
        // Restarting the same controller keeps the instance, so whatever it held before the share
        // is still there when it resumes.
        c.restart().start().resume();
        AppRunner.settle();
    }

    @Test
    public void shareSuccessDialogShowsOncePerDay() {
        AppRunner.signIn("4701", "Fajar");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        AppRunner.settle();
        shareAndComeBack(c);
        List<String> texts = AppRunner.windowTexts();
        assertTrue(texts.toString(), texts.contains(THANKS));
        assertTrue(texts.contains("Jika teman Anda mengunduh dan masuk, Anda mendapat Rp 925!"));
        // Starts recorded so far are dropped, so the next intent read is the one the dialog's
        // button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // This one button must both close the dialog and open ShareActivity again.
        windowView(R.id.share_more_tv).performClick();
        AppRunner.settle();
        assertFalse(AppRunner.windowTexts().contains(THANKS));
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), again.getComponent().getClassName());
        // a second share the same day is not thanked again
        shareAndComeBack(c);
        assertFalse(AppRunner.windowTexts().contains(THANKS));
    }
}
