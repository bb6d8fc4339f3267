/*
 * Launches MainActivity from a tray intent whose route is "video". It then finds the
 * ExploreFragment among its fragments and reads the item counts of the two child pages' recycler
 * views. The test fails with "no explore tab" if no ExploreFragment is attached.
 */
package com.garterel.promo.diskon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /** A "video" notification opens the app on the explore tab: the page on screen loads, the other waits. */
    @Test
    public void startedOnTheExploreTabThePageOnScreenLoads() {
        Intent tray = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("from", "notification").putExtra("routeName", "video");
        AppRunner.launch(MainActivity.class, tray);
        // The activity reached after the launch holds the tabs, so it is cast to FragmentActivity
        // to reach its fragment manager.
        FragmentActivity main = (FragmentActivity) AppRunner.followNext();
        // Gives the launch 300 ms before the lists are read, so the visible page's first load has
        // time to arrive.
        AppRunner.pass(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExploreFragment) {
                // Child fragment 0 is the page on screen and child 1 is the other page. Both are
                // read through the same view id, R.id.recycler_view.
                RecyclerView shown = f.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
                RecyclerView liked = f.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
                assertEquals(10, shown.getAdapter().getItemCount());
                // The page that is not on screen has started no load, so its adapter is still
                // empty.
                assertEquals(0, liked.getAdapter().getItemCount());
                return;
            }
        }
        assertTrue("no explore tab", false);
    }
}
