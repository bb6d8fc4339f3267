/*
 * Checks the in-memory favorite and reminder store. Both queries take a default that is returned
 * when the store has no record of a deal. Adding a reminder also makes the deal a favorite.
 * Removing a reminder, or restoring a favorite, is recorded as an override that wins over the
 * default. A restore override lasts only for a limited time on the main looper's clock.
 */
package com.garterel.promo.diskon.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garterel.promo.diskon.model.DealInfo;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteRemindStoreTest {

    private static DealInfo deal(int id) {
        // Only the id varies; the other fields are fixed values the store does not inspect here.
        return new DealInfo(id, "", "", "deal " + id, 100, 200, "feed", "imp", false, "", "", "", "", 1.0);
    }

    @Test
    public void aReminderAlsoMakesAFavoriteAndItsRemovalOverridesTheDefault() {
        FavoriteRemindStore store = new FavoriteRemindStore();
        // Deal 7 has no record yet, so the default true comes back.
        assertTrue(store.isReminded(7, true));
        store.addReminder(deal(7));
        assertTrue(store.isReminded(7, false));
        assertTrue(store.isFavorite(7, false));
        assertEquals(7, store.getFavorites().get(0).getId());

        // After removal, the reminder reads false even against a true default, but the favorite it
        // created stays.
        store.removeReminder(deal(7));
        assertFalse(store.isReminded(7, true));
        assertTrue(store.isFavorite(7, false));
    }

    @Test
    public void restoredFavoritesCountAsRemovedUntilTheyExpire() {
        FavoriteRemindStore store = new FavoriteRemindStore();
        store.addFavorite(deal(8));
        // Restoring deal 8 counts as a removal, so it is neither a favorite under a true default
        // nor in the list.
        store.restoreFavorites(Collections.singletonList(deal(8)));
        assertFalse(store.isFavorite(8, true));
        assertEquals(Collections.emptyList(), store.getFavorites());

        // After 1500 seconds of main-looper time the removal has expired, and the default answers
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1500));
        assertTrue(store.isFavorite(8, true));
    }
}
