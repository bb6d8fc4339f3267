/*
 * Checks that the favorites repository splits loaded deals into valid and invalid lists. Changes
 * made through the app's remind store after loading show up in those lists at once, without a
 * reload. Reminders are posted straight to the backend over HTTP, so they reach the server without
 * passing through the app.
 */
package com.garterel.promo.diskon.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.model.DealInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDealRepositoryTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Posts a flash reminder as raw JSON for the given user and deal, so the backend stores it as
     * a favorite.
     */
    private static void remind(String user, int dealId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/sales/favorite/add_user_flashremind").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"user_id\":\"" + user + "\",\"deal_id\":" + dealId + "}").getBytes(StandardCharsets.UTF_8));
        }
        // A 200 answer means the backend accepted the reminder.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Keeps the deals' order, so the assertions also check the list order.
     */
    private static List<Integer> ids(List<DealInfo> deals) {
        List<Integer> ids = new ArrayList<>();
        for (DealInfo deal : deals) {
            ids.add(deal.getId());
        }
        return ids;
    }

    /** Loaded favorites split by validity; what the app removed or added since counts at once. */
    @Test
    public void favoritesSplitByValidityWithTheAppsOwnChangesApplied() throws Exception {
        // Settling lets start-up finish, so the current user is in place before its id is read.
        AppRunner.settle();
        String user = AccountManager.getInstance().getCurrentUser().getUserId();
        for (int id : new int[] {101, 105, 131, 132}) {
            remind(user, id);
        }
        FavoriteDealRepository repository = new FavoriteDealRepository();
        repository.loadInitial(result -> { });
        AppRunner.settle();
        // Deals 101 and 105 come back valid and 131 and 132 invalid, each list with the last
        // reminded first.
        assertEquals(Arrays.asList(105, 101), ids(repository.getFavorites()));
        assertEquals(Arrays.asList(132, 131), ids(repository.getInvalidFavorites()));

        DealInfo removed = repository.getFavorites().get(0);
        // Restoring 105 marks it as removed and adding 109 appends it, giving 101, 109 with no
        // reload.
        FavoriteRemindStore.getInstance().restoreFavorites(Collections.singletonList(removed));
        FavoriteRemindStore.getInstance().addFavorite(new DealInfo(109, "", "", "Blender", 1, 2, "", "", false, "", "", "", "", 1.0));
        assertEquals(Arrays.asList(101, 109), ids(repository.getFavorites()));
        assertEquals(Arrays.asList(132, 131), ids(repository.getInvalidFavorites()));
    }

    /** A deal favorited in the app and then deleted from the favorites list leaves the list at once. */
    @Test
    public void aDeletedFavoriteLeavesTheList() {
        AppRunner.settle();
        FavoriteDealRepository repository = new FavoriteDealRepository();
        // The favorite goes to the backend first, so the following loadInitial includes 111.
        repository.setFavorite((code, deal) -> { }, new DealInfo(111, "", "", "Jam Tangan", 1, 2, "", "", false, "", "", "", "", 1.0));
        AppRunner.settle();
        repository.loadInitial(result -> { });
        AppRunner.settle();
        repository.removeFavorites(result -> { }, Collections.singletonList(111));
        AppRunner.settle();
        // Deal 111 disappears from the loaded list once removeFavorites completes, with no further
        // load.
        assertFalse(ids(repository.getFavorites()).contains(111));
    }
}
