/*
 * Builds PromptManager chains from test prompts whose loaded, ready and eligible flags are set by
 * hand, and counts attachView calls and show counts. Chains that are still waiting are taken up
 * again only through the static PromptManager.retryWaitingManagers(). Then it checks
 * LoginPromptDialog's three-day interval, and that GenderPrompt shows once over a real activity
 * and saves the tap.
 */
package com.garterel.promo.diskon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.view.PromptManager.PromptType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Which prompt a chain attaches, and when; the gender prompt in its window. */
@RunWith(RobolectricTestRunner.class)
public class PromptManagerTest {

    /**
     * Fields are package-visible so the test can flip flags between passes. attached counts
     * attachView calls in place of showing a window.
     */
    private static final class Prompt extends BasePrompt {
        boolean loaded = true, ready = true, eligible = true;
        int attached;

        Prompt(PromptType type) {
            // No activity is given, which holds only because createView and attachView are
            // overridden and never touch it.
            super(null, type);
        }

        Prompt with(boolean loaded, boolean ready, boolean eligible) {
            this.loaded = loaded;
            this.ready = ready;
            this.eligible = eligible;
            return this;
        }

        @Override public boolean shouldShow() { return eligible; }
        @Override public boolean isLoadFinished() { return loaded; }
        @Override public boolean isReady() { return ready; }
        @Override protected View createView() { return null; }
        @Override public void attachView() { attached++; }
    }

    @Test
    public void chainAttachesTheHighestEligiblePrompt() {
        Prompt grade = new Prompt(PromptType.GRADE), coin = new Prompt(PromptType.COIN);
        Prompt update = new Prompt(PromptType.UPDATE).with(true, true, false);
        Prompt login = new Prompt(PromptType.LOGIN).with(true, false, true);
        // grade, update, coin and login are added in that order, yet only coin attaches. Update is
        // not eligible, and login is loaded and eligible but not ready, so it is asked to show and
        // gets a show count of 1.
        new PromptManager().addPrompt(grade).addPrompt(update).addPrompt(coin).addPrompt(login).startImmediate();
        assertEquals(1, coin.attached);
        assertEquals(0, grade.attached + update.attached + login.attached);
        // a loaded prompt that is not ready is asked to show (reload) instead
        assertEquals(1, login.getShowCount());
    }

    @Test
    public void chainWaitsUntilEveryPromptHasLoaded() {
        Prompt share = new Prompt(PromptType.SHARE), update = new Prompt(PromptType.UPDATE).with(false, false, true);
        new PromptManager().addPrompt(share).addPrompt(update).startImmediate();
        // Update has not finished loading, so the chain attaches nothing yet, not even the share
        // prompt, which is ready.
        assertEquals(0, share.attached + update.attached);
        update.with(true, true, true);
        PromptManager.retryWaitingManagers();
        assertEquals(1, update.attached);
        // A second pass attaches nothing more: a chain that has shown a prompt is not retried.
        PromptManager.retryWaitingManagers();
        assertEquals(1, update.attached);
        assertEquals(0, share.attached);
    }

    @Test
    public void chainWithNothingToShowIsNotKept() {
        Prompt coin = new Prompt(PromptType.COIN).with(true, true, false);
        // Everything loaded and nothing eligible, so the chain ends at once and is not kept for
        // retries.
        new PromptManager().addPrompt(coin).startImmediate();
        // no prompt is left loading, so no later pass takes this chain up again
        coin.with(true, true, true);
        PromptManager.retryWaitingManagers();
        assertEquals(0, coin.attached);
    }

    @Test
    public void byPriorityIgnoresEligibilityAndRetriesAtMostThreeTimes() {
        Prompt update = new Prompt(PromptType.UPDATE).with(true, true, false), grade = new Prompt(PromptType.GRADE);
        // startByPriority attaches update although it is not eligible, and ahead of grade.
        new PromptManager().addPrompt(grade).addPrompt(update).startByPriority();
        assertEquals(1, update.attached);

        Prompt notReady = new Prompt(PromptType.SHARE_SUCCESS).with(true, false, true);
        new PromptManager().addPrompt(notReady).startByPriority();
        // Five passes, but a prompt that stays not ready is asked to show at most three times and
        // is never attached.
        for (int i = 0; i < 5; i++) {
            PromptManager.retryWaitingManagers();
        }
        assertEquals(3, notReady.getShowCount());
        assertEquals(0, notReady.attached);
    }

    @Test
    public void loginPromptWaitsThreeDaysBetweenShowings() {
        long day = 24 * 60 * 60 * 1000L;
        LoginPromptDialog prompt = new LoginPromptDialog(null);
        // -1 stands for never prompted, so the dialog may show.
        LoginPromptDialog.setLastPromptTime(-1);
        assertTrue(prompt.shouldShow());
        LoginPromptDialog.setLastPromptTime(System.currentTimeMillis() - 2 * day);
        assertFalse(prompt.shouldShow());
        // At exactly three days since the last prompt it may show again; at two it may not.
        LoginPromptDialog.setLastPromptTime(System.currentTimeMillis() - 3 * day);
        assertTrue(prompt.shouldShow());
    }

    /** The views with this id in the windows showing (prompts are laid over the activity). */
    private static List<View> windowViews(int id) {
        List<View> views = new ArrayList<>();
        // Prompts are added as windows, not into the activity's view tree, so the search goes
        // through every window root.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(id);
            if (v != null) views.add(v);
        }
        return views;
    }

    @Test
    public void genderPromptShowsOnceAndSavesTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GenderPrompt prompt = new GenderPrompt(activity);
        prompt.attachView();
        // A second attachView while the prompt is showing adds no second view.
        prompt.attachView();
        AppRunner.settle();
        assertEquals(1, windowViews(R.id.sex_male).size());
        // Tapping female removes the prompt and stores "Female" under key.gender.
        windowViews(R.id.sex_female).get(0).performClick();
        AppRunner.settle();
        assertEquals(0, windowViews(R.id.sex_male).size());
        assertEquals("Female", SharedPrefs.getPref(activity, "key.gender", ""));
    }
}
