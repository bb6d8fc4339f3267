/*
 * Robolectric tests of the favorites tab against the shared backend. Each test launches
 * MainActivity so the app signs in, then the test posts flash reminders straight to the backend to
 * make deals favorites, and only then opens the tab so its first load includes them. The checks
 * read the rows of the tab's single list: a header, valid deals, the invalid section with its
 * delete-all row, and the recommendations. Deletions in edit mode are verified both on screen and
 * in the backend's record for the current user.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.fragment.FavoriteFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The favorites tab: valid and invalid favorites with recommendations, edit mode and deletion. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /** Sets a flash reminder for the signed-in user, which makes the deal a favorite on the server. */
    private static void remind(int dealId) throws Exception {
        // The request is made from the test thread and goes through the proxy that backend() set,
        // so it changes the server's state without the app knowing.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/sales/favorite/add_user_flashremind").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // The current user exists only after the app signed in, so launch must come before any
            // remind call.
            String user = AccountManager.getInstance().getCurrentUser().getUserId();
            out.write(("{\"user_id\":\"" + user + "\",\"deal_id\":" + dealId + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Any other status fails the test at once, before the tab is opened.
        assertEquals(200, c.getResponseCode());
    }

    /** Starts the app and taps the favorites tab; the favorites are set after the app signed in. */
    private static FragmentActivity openFavorites(int... dealIds) throws Exception {
        FragmentActivity main = AppRunner.launch(MainActivity.class, new Intent());
        for (int id : dealIds) {
            // The reminders are sent before the tab is tapped, so the tab's first load already
            // sees them.
            remind(id);
        }
        AppRunner.clickTab(main, "Favorit");
        return main;
    }

    private static RecyclerView list(FragmentActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoriteFragment) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no favorites tab");
    }

    /** The texts of the row at this position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRunner.pass(100);
        // Throws NullPointerException if the row was not bound after scrolling.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(RecyclerView list, int position) {
        return AppRunner.texts(row(list, position));
    }

    private static List<Integer> favorites() {
        return AppRunner.backend().state().user(AccountManager.getInstance().getCurrentUser().getUserId()).favorites();
    }

    @Test
    public void favoritesShowValidAndInvalidDealsThenRecommendations() throws Exception {
        FragmentActivity main = openFavorites(101, 119, 131);
        RecyclerView list = list(main);
        // Row 0 is the empty-favorites message; it collapses to zero height while favorites exist.
        assertEquals(0, row(list, 0).getHeight());
        assertEquals("Kaos Polos Cotton Combed", texts(list, 1).get(0));
        // Valid deals show when they start or end as the third text.
        assertTrue(texts(list, 1).get(2).startsWith("Start at "));
        assertEquals("Dress Batik Wanita Lengan Pendek", texts(list, 2).get(0));
        assertTrue(texts(list, 2).get(2).startsWith("End at "));
        assertEquals(Arrays.asList("Produk tidak berlaku", "Hapus semua"), texts(list, 3));
        // An expired deal is listed under the invalid header with its own delete action.
        assertEquals(Arrays.asList("Kamera Aksi 4K Waterproof", "Rp 623500", "Sudah berakhir", "Hapus"), texts(list, 4));
        assertEquals(Collections.singletonList("Rekomendasi untuk Anda"), texts(list, 5));
        // 16 items: rows 0 to 5 are the header, the two valid deals, the invalid header, the
        // expired deal and the recommendation title, followed by 10 recommendations.
        assertEquals(16, list.getAdapter().getItemCount());
        for (int i = 6; i < 16; i++) {
            // A deal that is already a favorite is not recommended again.
            assertFalse(texts(list, i).contains("Dress Batik Wanita Lengan Pendek"));
        }

        row(list, 2).performClick();
        Activity detail = AppRunner.followNext();
        assertTrue(detail instanceof ProductDetailActivity);
        assertEquals(101, detail.getIntent().getIntExtra("id", 0));
    }

    /** Other deals than the test above: a deleted favorite stays marked as not favorite in the app for a while. */
    @Test
    public void editModeDeletesSelectedInvalidAndAllFavorites() throws Exception {
        FragmentActivity main = openFavorites(107, 113, 132);
        RecyclerView list = list(main);
        main.findViewById(R.id.image_view_trash).performClick();
        assertTrue(main.findViewById(R.id.tv_finish).isShown());
        // In edit mode, tapping a row selects it for deletion instead of opening it.
        row(list, 1).performClick();
        assertTrue(row(list, 1).findViewById(R.id.image_view_delete_check).isShown());
        main.findViewById(R.id.tv_delete_bottom).performClick();
        AppRunner.settle();
        assertEquals("Produk dihapus", ShadowToast.getTextOfLatestToast());
        // Deleting the selected row removed deal 113 on the server, and the next deal moves up
        // into row 1.
        assertEquals(Arrays.asList(107, 132), favorites());
        assertEquals("Serum Wajah Vitamin C 30ml", texts(list, 1).get(0));

        // After the first deletion, row 2 is the invalid header; its delete-all removes only the
        // invalid deal, 132.
        row(list, 2).findViewById(R.id.tv_delete_all).performClick();
        AppRunner.settle();
        assertEquals(Collections.singletonList(107), favorites());
        assertEquals(Collections.singletonList("Rekomendasi untuk Anda"), texts(list, 2));

        // Select all, then delete, removes the remaining favorite; row 0 then shows the empty
        // message with a real height.
        main.findViewById(R.id.select_all_cb).performClick();
        main.findViewById(R.id.tv_delete_bottom).performClick();
        AppRunner.settle();
        assertEquals(Collections.emptyList(), favorites());
        assertEquals(Collections.singletonList("Belum ada produk favorit"), texts(list, 0));
        assertTrue(row(list, 0).getHeight() > 0);
    }
}
