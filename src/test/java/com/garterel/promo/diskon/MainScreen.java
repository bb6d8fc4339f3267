/*
 * Static helpers shared by the home, flash and image tests. openMain writes the preferences that
 * let the splash screen skip onboarding and hand over to the main screen. The other helpers find
 * fragment views, lists, rows and text views by class or exact text, and read the next started
 * intent. Row and text lookups see only views that are currently laid out.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.SplashActivity;
import com.garterel.promo.diskon.prefs.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

/** The main screen's parts as the home, flash and image tests use them. */
final class MainScreen {

    private MainScreen() {
    }

    /** A guest past login, gender and interests: the splash screen opens the main screen. */
    static MainActivity openMain(String tabName) {
        Context app = RuntimeEnvironment.getApplication();
        // These three preferences must be written before the splash screen starts, since it
        // decides from them where to go next.
        SharedPrefs.putPref(app, "KEY_HAS_OPERATED_LOGIN", true);
        SharedPrefs.putPref(app, "key.gender", "male");
        SharedPrefs.putPref(app, "key_has_selected_interest", true);
        AppRunner.launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        Intent next = nextStarted();
        // The splash screen must hand over to the main screen; otherwise the preferences above did
        // not take effect.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The tab extra is added to the splash screen's own intent; null keeps the main screen's
        // default tab.
        if (tabName != null) {
            next.putExtra("tabName", tabName);
        }
        MainActivity main = AppRunner.launch(MainActivity.class, next);
        AppRunner.pass(500);
        return main;
    }

    /**
     * ButterKnife lets one click through per main-loop turn; the turn that re-enables clicks is dropped when
     * Robolectric resets the looper after a test, so each test starts with clicks enabled.
     */
    static void clicksEnabled() {
        try {
            // The flag is a static field, so setting it once through reflection affects every
            // listener; a missing field becomes an IllegalStateException.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static View page(MainActivity main, Class<? extends Fragment> cls) {
        // Returns the view of the first matching fragment, subclasses included; that view can be
        // null if the fragment has none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static RecyclerView list(MainActivity main, Class<? extends Fragment> cls) {
        return page(main, cls).findViewById(R.id.recycler_view);
    }

    /** The bottom tab shown: 0 home, 1 recommend, 2 explore, 3 favorites, 4 profile or wallet. */
    static int tabShown(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
    }

    /** The row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, not adapter items off screen, so a row must be
        // scrolled into view first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + AppRunner.texts(list));
    }

    /** Taps the view showing this text (or its nearest clickable parent). */
    static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs to the nearest clickable parent; if no view shows the text, find returns null and
        // this line throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // The match is on the whole text, found depth-first in child order, so "Rekomendasi" does
        // not match "Rekomendasi untuk Anda".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Intent nextStarted() {
        // Removes and returns the oldest recorded start, or null if nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
