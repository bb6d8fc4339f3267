/*
 * With the interest-options endpoint down, the choose-interest screen falls back to the bundled
 * list for the chosen gender. For a male user that list has nine items and starts with "Fashion
 * Pria". The test also checks that a tile recycled after scrolling does not carry over the
 * selection of the interest it showed before.
 */
package com.garterel.promo.diskon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.model.UserProfile;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing interests when the server doesn't give the list: the bundled list for the chosen gender. */
@RunWith(RobolectricTestRunner.class)
public class InterestDefaultsJobsTest {
    /**
     * The endpoint that serves interest options; taking it down forces the bundled fallback.
     */
    private static final String OPTIONS = "/sales/favorite/get_selected_interests";

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    @Test
    public void theDefaultListShowsWhenTheServerDoesNotAnswer() {
        // The down flag stays on the shared backend across tests, so the finally block must switch
        // it back.
        AppRunner.backend().setDown(OPTIONS, true);
        try {
            AccountManager.getInstance().setGender(UserProfile.Gender.MALE);
            Activity interests = AppRunner.launch(ChooseInterestActivity.class, new Intent());
            // Three seconds of main-looper time let the failed request finish and the fallback
            // list load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            RecyclerView list = interests.findViewById(R.id.recycler_view);
            assertEquals(9, list.getAdapter().getItemCount());
            // measure(0, 0) is unspecified in both directions, and the layout then gives a 480×800
            // area so the first children exist.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            TextView first = list.getChildAt(0).findViewById(R.id.tv_item_name);
            assertEquals("Fashion Pria", first.getText().toString());

            // recycled tiles show the selection of their own interest
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 150);
            for (int i = 0; i < list.getChildCount(); i++) {
                list.getChildAt(i).performClick();
            }
            // the first row scrolls away and its tiles come back for the last row
            list.scrollBy(0, 10000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The tiles now show interests that were never clicked, so each tile's selection
                // foreground must be hidden even though the tile was selected before.
                assertEquals(View.INVISIBLE, list.getChildAt(i).findViewById(R.id.fl_select_foreground).getVisibility());
            }
        } finally {
            AppRunner.backend().setDown(OPTIONS, false);
        }
    }
}
