/*
 * Robolectric tests drive the flash-sale channel as a guest against a backend that is set up once
 * per class. Each test opens the channel on its ongoing tab through openFlash and switches to the
 * coming tab by tapping its label. It then reads rows from the FlashFragment lists that tab()
 * collects from the fragment manager. The remind tests click a card's remind button and check both
 * the card's label and the guest's reminder set in the backend. Backend state outlives a single
 * test, so a test that sets reminders clears them again before it ends.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garterel.promo.diskon.activity.FlashChannelActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.fragment.FavoriteFragment;
import com.garterel.promo.diskon.fragment.FlashFragment;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.util.AppRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;

/** The flash-sale channel (ongoing and coming tabs) and the remind button of a coming deal, as a guest. */
@RunWith(RobolectricTestRunner.class)
public class FlashJobsTest {

    /**
     * Runs once before any test of the class; the tests later read the backend's state through the
     * same AppRunner.backend() call.
     */
    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Runs before every test, because a click in the previous test can leave the click debounce
     * flag switched off.
     */
    @Before
    public void clicksEnabled() {
        MainScreen.clicksEnabled();
    }

    /**
     * Every test starts on the ongoing tab because of the "ongoing" tabIndex extra; the tests that
     * need the coming tab tap "Segera Hadir" themselves.
     */
    static FlashChannelActivity openFlash() {
        FlashChannelActivity flash = AppRunner.launch(FlashChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlashChannelActivity.class).putExtra("tabIndex", "ongoing"));
        AppRunner.pass(500);
        return flash;
    }

    /** The tab lists: 0 ongoing, 1 coming. */
    static RecyclerView tab(FlashChannelActivity flash, int index) {
        // The lists come in fragment-manager order, so index 0 and 1 match the two tabs only while
        // the manager holds them in that order; an index past the count throws
        // IndexOutOfBoundsException, and a fragment without a view fails at getView().
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment f : flash.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlashFragment) {
                lists.add(f.getView().findViewById(R.id.recycler_view));
            }
        }
        return lists.get(index);
    }

    @Test
    public void flashChannelShowsOngoingThenComingDeals() {
        FlashChannelActivity flash = openFlash();
        List<String> ongoing = AppRunner.texts(tab(flash, 0));
        assertTrue(ongoing.toString(), ongoing.contains("Dress Batik Wanita Lengan Pendek"));
        // The remind label belongs only to coming deals, so it must be absent from the ongoing
        // tab.
        assertFalse(ongoing.contains("Ingatkan saya"));

        MainScreen.tap(flash.getWindow().getDecorView(), "Segera Hadir");
        AppRunner.pass(500);
        List<String> coming = AppRunner.texts(tab(flash, 1));
        assertTrue(coming.toString(), coming.contains("Kaos Polos Cotton Combed"));
        // The two tabs must not share deals, so an ongoing title here means the wrong list was
        // read.
        assertFalse(coming.contains("Dress Batik Wanita Lengan Pendek"));
        // Exactly two coming cards show the remind label, which holds only while no reminder is
        // set; this is why the favorites test clears its reminders.
        assertEquals(2, coming.stream().filter("Ingatkan saya"::equals).count());

        // The back label closes the channel screen itself.
        MainScreen.tap(flash.getWindow().getDecorView(), "Kembali");
        assertTrue(flash.isFinishing());
    }

    @Test
    public void remindButtonTogglesTheReminderOnTheBackend() {
        FlashChannelActivity flash = openFlash();
        MainScreen.tap(flash.getWindow().getDecorView(), "Segera Hadir");
        AppRunner.pass(500);
        // The same row view is read after both clicks, so the label checks pass only while this
        // card stays bound to the same deal.
        View card = MainScreen.row(tab(flash, 1), "Kaos Polos Cotton Combed");

        card.findViewById(R.id.remind_btn).performClick();
        AppRunner.settle();
        assertTrue(AppRunner.texts(card).contains("Batal ingatkan"));
        // The guest's record is fetched once and read again after the second click, so the last
        // check sees the removal only if reminders() reflects the backend's current set.
        Store.User guest = AppRunner.backend().state().user(AccountManager.getInstance().getCurrentUser().getUserId());
        // The first click adds 119 to the guest's reminders and the card switches to "Batal
        // ingatkan"; the second click below removes it and the label goes back.
        assertTrue(guest.reminders().contains(119));

        card.findViewById(R.id.remind_btn).performClick();
        AppRunner.settle();
        assertTrue(AppRunner.texts(card).contains("Ingatkan saya"));
        assertFalse(guest.reminders().contains(119));
    }

    @Test
    public void comingSoonRouteOpensTheComingTab() {
        // RouteInfo.flash(false) must land on page 1, the coming tab, while a plain intent with no
        // tabIndex extra lands on page 0.
        AppRouter.openRoute(RuntimeEnvironment.getApplication(), new WidgetInfo("banner"), RouteInfo.flash(false));
        FlashChannelActivity flash = (FlashChannelActivity) AppRunner.followNext();
        assertEquals(1, ((ViewPager) flash.findViewById(R.id.view_pager)).getCurrentItem());
        flash = AppRunner.launch(FlashChannelActivity.class, new Intent(RuntimeEnvironment.getApplication(), FlashChannelActivity.class));
        assertEquals(0, ((ViewPager) flash.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void remindedComingDealsShowOnceInFavorites() {
        FlashChannelActivity flash = openFlash();
        MainScreen.tap(flash.getWindow().getDecorView(), "Segera Hadir");
        AppRunner.pass(500);
        List<String> coming = Arrays.asList("Kaos Polos Cotton Combed", "Laptop 14 inci SSD 512GB");
        for (String title : coming) {
            // Both deals are reminded one at a time, with the looper settled after each click, so
            // both requests reach the backend.
            MainScreen.row(tab(flash, 1), title).findViewById(R.id.remind_btn).performClick();
            AppRunner.settle();
        }
        // The favorites tab is opened in a fresh main screen, while the flash screen stays
        // available for the clean-up clicks below.
        MainActivity main = MainScreen.openMain("tab_fav");
        List<String> texts = AppRunner.texts(MainScreen.list(main, FavoriteFragment.class));
        for (String title : coming) {
            // Collections.frequency must be exactly 1, so a reminded deal listed twice fails just
            // as a missing one does.
            assertEquals(texts.toString(), 1, Collections.frequency(texts, title));
            // the app keeps reminders across tests: the other tests start with none
            MainScreen.row(tab(flash, 1), title).findViewById(R.id.remind_btn).performClick();
            AppRunner.settle();
        }
    }
}
