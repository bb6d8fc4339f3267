/*
 * Walks the first-open route: splash, then Facebook login, then gender, then at least two
 * interests, then main, with each step checked in the backend. It also checks that closing the
 * login screen still goes on to the gender screen and is saved, and that notification extras at
 * splash skip straight to main. Facebook identity comes from system properties, which are cleared
 * after each test.
 */
package com.garterel.promo.diskon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.prefs.SharedPrefs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;

/** The start and the onboarding route: splash, first-open login, gender, interests, main. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * The fb.user properties decide who signs in, so clearing them keeps one test's user from
     * signing in during the next.
     */
    @After
    public void signOutOfFacebook() {
        System.clearProperty("fb.user.id");
        System.clearProperty("fb.user.name");
        System.clearProperty("fb.user.picture");
    }

    @Test
    public void firstOpenGoesThroughLoginGenderAndInterestsToMain() {
        // These properties make the login button sign in as this Facebook user without a real
        // Facebook call.
        System.setProperty("fb.user.id", "1001");
        System.setProperty("fb.user.name", "Sari Dewi");
        AppRunner.launch(SplashActivity.class, new Intent());
        Activity login = AppRunner.followNext();
        assertTrue(login instanceof NewLoginActivity);

        login.findViewById(R.id.login_bt).performClick();
        AppRunner.settle();
        Activity gender = AppRunner.followNext();
        assertTrue(gender instanceof ChooseGenderActivity);
        Store.User user = AppRunner.backend().state().lastUser();
        // The backend stores the account as "Facebook_" followed by the Facebook id.
        assertEquals("Facebook_1001", user.id);

        gender.findViewById(R.id.ll_gender_female).performClick();
        // Next uploads the chosen gender; settling lets that request reach the backend before its
        // value is read.
        gender.findViewById(R.id.tv_next).performClick();
        AppRunner.settle();
        assertEquals("Female", user.gender());
        Activity interests = AppRunner.followNext();
        assertTrue(interests instanceof ChooseInterestActivity);

        RecyclerView list = interests.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        View submit = interests.findViewById(R.id.tv_login_flashgo);
        // One chosen interest is not enough: submit stays disabled until the second tile is
        // chosen.
        assertTrue(!submit.isEnabled());
        list.getChildAt(1).performClick();
        submit.performClick();
        AppRunner.settle();
        assertEquals(2, user.interests().size());
        assertTrue(AppRunner.followNext() instanceof MainActivity);
    }

    @Test
    public void closingTheLoginScreenStillLeadsToGenderAndIsRemembered() {
        Activity login = AppRunner.launch(NewLoginActivity.class, new Intent());
        // The close button skips login, but the route still continues to the gender screen.
        login.findViewById(R.id.iv_shut_down).performClick();
        assertTrue(AppRunner.followNext() instanceof ChooseGenderActivity);
        // This flag records that the login step was dealt with, whether by signing in or by
        // closing it.
        assertEquals(true, SharedPrefs.getPref(login, "KEY_HAS_OPERATED_LOGIN", false));
    }

    @Test
    public void notificationExtrasAtSplashGoStraightToMain() {
        // A routeName extra at splash is treated as a notification tap and goes straight to
        // MainActivity.
        Intent tray = new Intent().putExtra("routeName", "home");
        AppRunner.launch(SplashActivity.class, tray);
        // Only the started intent is checked; the main screen itself is never launched here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
