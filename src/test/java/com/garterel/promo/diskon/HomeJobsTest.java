/*
 * Robolectric tests of the main screen as a guest, run on a tall 360x3000dp screen so that long
 * home lists lay out many rows at once. Each test opens the main screen through
 * MainScreen.openMain and finds lists and rows by fragment class and shown text. It taps them and
 * reads the intent the app started through MainScreen.nextStarted. Each of these reads removes the
 * intent from the queue, so every tap is checked against its own start. Only laid-out children can
 * be found, which is why the tests scroll a list before reading its far end.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.garterel.promo.diskon.MainScreen.list;
import static com.garterel.promo.diskon.MainScreen.nextStarted;
import static com.garterel.promo.diskon.MainScreen.openMain;
import static com.garterel.promo.diskon.MainScreen.page;
import static com.garterel.promo.diskon.MainScreen.row;
import static com.garterel.promo.diskon.MainScreen.tabShown;
import static com.garterel.promo.diskon.MainScreen.tap;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garterel.cari.promo.diskon.activity.SearchSuggestionActivity;
import com.garterel.promo.diskon.activity.FeedChannelActivity;
import com.garterel.promo.diskon.activity.FlashChannelActivity;
import com.garterel.promo.diskon.activity.LoginActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.adapter.HomePageAdapter;
import com.garterel.promo.diskon.fragment.HomeFragment;
import com.garterel.promo.diskon.fragment.RecommendFragment;
import com.garterel.promo.diskon.model.DealInfo;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The main screen as a guest (onboarding done, not signed in): tabs, home feed and its taps, recommend tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeJobsTest {

    /**
     * Runs once before the tests of this class.
     */
    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Runs before every test, so a click left debounced by the previous test does not swallow this
     * test's first tap.
     */
    @Before
    public void clicksEnabled() {
        MainScreen.clicksEnabled();
    }

    @Test
    public void mainShellOpensTheNamedTabAndBackGoesHomeThenExits() {
        MainActivity main = openMain("tab_fav");
        // "tab_fav" opens page 3, the favorites tab, and all five bottom tab labels must be shown.
        assertEquals(3, tabShown(main));
        assertTrue(AppRunner.texts(main).containsAll(java.util.Arrays.asList("Beranda", "Rekomendasi", "Jelajah", "Favorit", "Profil")));

        // From a non-home tab, the first back press returns to page 0; at home, the next press
        // only shows the exit toast, and the third one finishes.
        main.onBackPressed();
        AppRunner.settle();
        assertEquals(0, tabShown(main));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_app_toast), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeRefreshShowsEverySectionAndScrollingLoadsMore() {
        MainActivity main = openMain(null);
        RecyclerView home = list(main, HomeFragment.class);
        List<String> shown = AppRunner.texts(home);
        // Every section header and a sample deal from each block must appear after the first load;
        // the tall screen lets them all be laid out at once.
        for (String text : new String[] {"Elektronik", "Flash Sale", "Terlaris", "Kategori Populer", "Kecantikan",
                "Belanja Bareng", "Sabun Cuci Muka 100ml", "Unboxing Smartphone 6.5 inci", "Rekomendasi untuk Anda",
                "Blender Multifungsi 1.5L"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The count before scrolling is the baseline against which the load-more step is measured.
        int rows = home.getAdapter().getItemCount();
        assertTrue(rows > 8);

        // Scrolls 100000 px, far past the end, so the list reaches its bottom and asks for more.
        home.scrollBy(0, 100000);
        AppRunner.pass(500);
        assertTrue(home.getAdapter().getItemCount() > rows);
        home.scrollBy(0, 100000);
        AppRunner.pass(200);
        // The second long scroll leaves the list deep enough to show the back-to-top button, and
        // its click must bring the list back to the top, where canScrollVertically(-1) is false.
        View backToTop = main.findViewById(R.id.back_to_top);
        assertEquals(View.VISIBLE, backToTop.getVisibility());
        backToTop.performClick();
        AppRunner.pass(200);
        assertFalse(home.canScrollVertically(-1));
        // the last deal loaded has its row too
        List<DealInfo> deals = ((HomePageAdapter) home.getAdapter()).getItems();
        // The last deal in the adapter's item list gives the title that must have a row once the
        // list is scrolled to its final position.
        String last = deals.get(deals.size() - 1).getTitle();
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        AppRunner.settle();
        assertTrue(last, AppRunner.texts(home).contains(last));
    }

    @Test
    public void homeSectionTapsOpenTheirRoutes() {
        MainActivity main = openMain(null);
        RecyclerView home = list(main, HomeFragment.class);

        // The section header "Elektronik" opens the feed channel with channelId 4 and "Kecantikan"
        // opens it with 5; getIntExtra defaults to 0, so a missing extra fails.
        tap(home, "Elektronik");
        Intent channel = nextStarted();
        assertEquals(FeedChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals(4, channel.getIntExtra("channelId", 0));
        AppRunner.settle();

        tap(home, "Kecantikan");
        assertEquals(5, nextStarted().getIntExtra("channelId", 0));
        AppRunner.settle();

        // The banner's first image is found by descending first children.
        firstImage(home.findViewById(R.id.banner)).performClick();
        assertEquals(FlashChannelActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppRunner.settle();

        // The flash row is expected at adapter position 2; its horizontal list is scrolled to the
        // end, where the "Lihat semua" item sits, and that item opens the channel with tabIndex
        // "ongoing".
        RecyclerView flashRow = home.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recycler_view);
        flashRow.scrollToPosition(flashRow.getAdapter().getItemCount() - 1);
        AppRunner.pass(200);
        tap(flashRow, "Lihat semua");
        assertEquals("ongoing", nextStarted().getStringExtra("tabIndex"));
        AppRunner.settle();

        // A guest tapping the bonus icon is sent to the login screen.
        main.findViewById(R.id.bonus_iv).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppRunner.settle();

        // "Rekomendasi" is matched as the whole text inside the home list, so this tap is the home
        // list's link and not the bottom tab.
        tap(home, "Rekomendasi");
        AppRunner.settle();
        assertEquals(1, tabShown(main));
    }

    /**
     * Returns v itself when it is an ImageView; otherwise it recurses into child 0, so a non-group
     * leaf throws ClassCastException and an empty group fails with a NullPointerException on the
     * next step.
     */
    static ImageView firstImage(View v) {
        return v instanceof ImageView ? (ImageView) v : firstImage(((ViewGroup) v).getChildAt(0));
    }

    @Test
    public void openingADealCardStartsItsDetail() {
        MainActivity main = openMain(null);
        // The Blender card must open the product detail with id 109 and source "recommend".
        row(list(main, HomeFragment.class), "Blender Multifungsi 1.5L").performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(109, detail.getIntExtra("id", 0));
        assertEquals("recommend", detail.getStringExtra("from"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void recommendTabRefreshesAndLoadsMore() {
        MainActivity main = openMain(null);
        AppRunner.clickTab(main, "Rekomendasi");
        AppRunner.pass(500);
        RecyclerView recommend = list(main, RecommendFragment.class);
        assertTrue(AppRunner.texts(recommend).toString(), AppRunner.texts(recommend).contains("Blender Multifungsi 1.5L"));
        int rows = recommend.getAdapter().getItemCount();

        // The same far scroll as on home must make the recommend list load more rows.
        recommend.scrollBy(0, 100000);
        AppRunner.pass(500);
        assertTrue(recommend.getAdapter().getItemCount() > rows);

        // the pager pages the tab out (its view goes) and shows it again before the view is rebuilt
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment tab = fm.getFragments().stream().filter(f -> f instanceof RecommendFragment).findFirst().get();
        // commitNow applies each step at once, so the tab has no view while it is made visible,
        // and its view is rebuilt only at attach.
        fm.beginTransaction().detach(tab).commitNow();
        tab.setUserVisibleHint(true);
        fm.beginTransaction().attach(tab).commitNow();
        AppRunner.pass(500);
        // list() is looked up again because the recycler view read earlier belonged to the view
        // that detach removed.
        assertTrue(AppRunner.texts(list(main, RecommendFragment.class)).contains("Blender Multifungsi 1.5L"));
    }

    @Test
    public void searchBoxesShowTheSloganAndOpenSuggestions() {
        MainActivity main = openMain(null);
        // The search fields sit in the fragments' pages outside the lists, so page() is used
        // rather than list().
        TextView homeSearch = page(main, HomeFragment.class).findViewById(R.id.search_tv);
        // The home field shows the slogan around "sepatu", and the recommend field shows it with
        // its own prefix.
        assertEquals("Cari \"sepatu\" dan promo lainnya", homeSearch.getText().toString());
        TextView recommendSearch = page(main, RecommendFragment.class).findViewById(R.id.search_et);
        assertEquals("Rekomendasi: sepatu", recommendSearch.getText().toString());

        homeSearch.performClick();
        assertEquals(SearchSuggestionActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppRunner.settle();
        recommendSearch.performClick();
        assertEquals(SearchSuggestionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
