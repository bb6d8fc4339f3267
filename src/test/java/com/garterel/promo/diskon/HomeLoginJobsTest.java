/*
 * One test, run as a guest on the home tab, taps the bonus icon and picks out the login request
 * that was started for a result. It then runs the login screen by hand with a user supplied
 * through system properties. The test hands the result back to the main screen and checks that the
 * success message is shown once. The main screen stays paused while the login runs and is resumed
 * only after receiveResult.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garterel.promo.diskon.activity.LoginActivity;
import com.garterel.promo.diskon.activity.MainActivity;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The login from the home tab's bonus icon: the login's reward is announced once. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoginJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    @Test
    public void bonusIconLoginAnnouncesTheRewardOnce() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabName", "tab_home")).setup();
        AppRunner.settle();
        MainActivity main = c.get();
        MainScreen.clicksEnabled();
        main.findViewById(R.id.bonus_iv).performClick();
        ShadowActivity.IntentForResult bonus = shadowOf(main).getNextStartedActivityForResult();
        // Other screens started for a result are skipped until the low 16 bits of the request code
        // equal 1001, so extra bits above them do not stop the match; if none matches, bonus
        // becomes null and the loop throws.
        while ((bonus.requestCode & 0xffff) != 1001) {
            bonus = shadowOf(main).getNextStartedActivityForResult();
        }
        c.pause();
        Activity login = AppRunner.launch(LoginActivity.class, bonus.intent);
        // The login reads the user from these properties; the finally block clears them, so later
        // tests in the same JVM do not see this user.
        System.setProperty("fb.user.id", "2002");
        System.setProperty("fb.user.picture", "http://img.example/avatars/2002.png");
        try {
            login.findViewById(R.id.login_bt).performClick();
            // Settles at most 20 times and stops as soon as the login screen finishes.
            for (int i = 0; i < 20 && !login.isFinishing(); i++) {
                AppRunner.settle();
            }
        } finally {
            System.clearProperty("fb.user.id");
            System.clearProperty("fb.user.picture");
        }
        // Passes back the login's own result code and intent, as Android would when it returns to
        // the main screen.
        shadowOf(main).receiveResult(bonus.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        c.resume();
        AppRunner.settle();
        assertEquals(1, Collections.frequency(AppRunner.windowTexts(), "Berhasil masuk!"));
    }
}
