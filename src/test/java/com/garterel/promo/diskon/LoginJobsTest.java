/*
 * Two login tests. The first opens the main screen on the profile tab, takes the login prompt
 * started for a result, and signs in a user supplied through system properties. It then checks the
 * 800 reward in the result intent and in the backend, and that the success message appears once,
 * even after a later pause and resume. The second points the picture link at a local socket that
 * never answers and expects the login to fail with a toast.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garterel.promo.diskon.activity.LoginActivity;
import com.garterel.promo.diskon.activity.MainActivity;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;

/** The login screen the prompts open, with its reward dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    @Test
    public void promptLoginReturnsMoneyAndShowsRewardOnce() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabName", "tab_user_center")).setup();
        AppRunner.settle();
        MainActivity main = c.get();
        // The first screen started for a result is taken as the login prompt, with no request-code
        // filtering.
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        c.pause();
        // The login screen is started from the prompt's own intent, so it shows the new-user
        // reward text.
        ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class, prompt.intent).setup();
        AppRunner.settle();
        LoginActivity login = lc.get();
        assertTrue(AppRunner.texts(login).contains("Pengguna baru mendapat Rp 800 setelah masuk"));
        System.setProperty("fb.user.id", "1001");
        System.setProperty("fb.user.name", "Rina Wati");
        System.setProperty("fb.user.picture", "http://img.example/avatars/rina_100x100.png");
        login.findViewById(R.id.login_bt).performClick();
        for (int i = 0; i < 20 && !login.isFinishing(); i++) {
            AppRunner.settle();
        }
        // Only RESULT_OK, with login_success_money 800 in the result intent, counts as a sign-in.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(800L, result.getLongExtra("login_success_money", 0));
        Store.User user = AppRunner.backend().state().user("Facebook_1001");
        assertEquals(800, user.money());
        // the closed login screen takes its progress dialog with it
        lc.pause().stop().destroy();
        // Every dialog shown so far must be closed once the login screen is destroyed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_OK, result);
        c.resume();
        AppRunner.settle();
        List<String> texts = AppRunner.windowTexts();
        assertEquals(1, Collections.frequency(texts, "Berhasil masuk!"));
        assertTrue(texts.contains("+Rp 800") && texts.contains("Rina Wati") && texts.contains("Dompet"));
        // coming back to the main screen later does not announce the login again
        c.pause().resume();
        AppRunner.settle();
        assertEquals(1, Collections.frequency(AppRunner.windowTexts(), "Berhasil masuk!"));
    }

    @Test
    public void aPictureHostThatStopsAnsweringEndsTheSignIn() throws Exception {
        // Port 0 binds a free port; the socket takes connections into its backlog but never reads
        // or answers them, and try-with-resources closes it after the check.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("fb.user.id", "1003");
            System.setProperty("fb.user.name", "Dewi Lestari");
            System.setProperty("fb.user.picture", "http://127.0.0.1:" + silent.getLocalPort() + "/dewi.png");
            Activity login = AppRunner.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            login.findViewById(R.id.login_bt).performClick();
            // Settles at most 3 times and stops as soon as any toast appears.
            for (int i = 0; i < 3 && ShadowToast.getTextOfLatestToast() == null; i++) {
                AppRunner.settle();
            }
            assertEquals("Login gagal", ShadowToast.getTextOfLatestToast());
        }
    }
}
