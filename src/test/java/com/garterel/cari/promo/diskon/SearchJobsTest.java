/*
 * Runs the search feature end to end under Robolectric, as a user would. It covers the entry
 * screen with popular tags, history and live suggestions, and the result screen with its sort bar,
 * keyword chips, filter drawer and cards. It also checks the screens and links that a card opens.
 * Screens are started through the activities' own start methods from a throwaway host activity,
 * and then followed, settled and laid out so that RecyclerViews bind rows before titles and texts
 * are read. All tests share one stub backend; its Store keeps users, likes, reminders and money,
 * so signed-in tests check the server side through it. The tall default screen keeps every card
 * laid out, and tests that must scroll switch to a phone-sized one.
 */
package com.garterel.cari.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garterel.cari.promo.diskon.actions.RemoteSetting;
import com.garterel.cari.promo.diskon.actions.SearchController;
import com.garterel.cari.promo.diskon.activity.SearchResultActivity;
import com.garterel.cari.promo.diskon.activity.SearchSuggestionActivity;
import com.garterel.cari.promo.diskon.executor.Preferences;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.BaseActivity;
import com.garterel.promo.diskon.activity.LoginActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.NewsDetailActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.activity.VideoDetailActivity;
import com.garterel.promo.diskon.model.ArticleInfo;
import com.garterel.promo.diskon.prefs.SharedPrefs;

import io.flutter.view.FlutterView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;

/** The search jobs: entry screen, result screen, filters, cards and what they open, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SearchJobsTest {
    /**
     * Server id of the inviting user. Its hash seeds the campaign code published in startBackend,
     * and signIn("fb-search-inviter") later returns exactly this id.
     */
    private static final String INVITER = "Facebook_fb-search-inviter";

    @BeforeClass
    public static void startBackend() {
        // The backend is created once for the class, and its state is shared by every test here.
        AppRunner.backend();
        // the install's attribution as the attribution SDK reports it at each start: its campaign is INVITER's invite code
        System.setProperty("af.media_source", "invite_link");
        // The campaign code is the low 24 bits of INVITER's hash XORed with a fixed mask, printed
        // as six uppercase hex digits, so the code is the same on every run.
        System.setProperty("af.campaign", String.format("%06X", (INVITER.hashCode() & 0xffffff) ^ 0x5A5A5A));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Store store() {
        // State of the shared backend, read to check what the server recorded for a user.
        return AppRunner.backend().state();
    }

    /** Signs the Facebook user in through the login screen and returns the server's user id. */
    static String signIn(String fbId) {
        // These properties are set before the login screen launches, and its login button signs in
        // with this identity. The returned id adds a "Facebook_" prefix, which is the key other
        // tests use to look the user up in the Store.
        System.setProperty("fb.user.id", fbId);
        System.setProperty("fb.user.name", "Pengguna " + fbId);
        System.setProperty("fb.user.picture", "http://img.example/avatars/" + fbId + "_100x100.png");
        Activity login = AppRunner.launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        login.findViewById(R.id.login_bt).performClick();
        AppRunner.settle();
        // A finishing login screen means the sign-in completed after settle.
        assertTrue(login.isFinishing());
        return "Facebook_" + fbId;
    }

    private static Activity host() {
        // A bare activity that is set up only to serve as the context the search screens' start
        // methods need.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends Activity> T follow(Class<T> expected) {
        // followNext takes the activity that the last start call asked for, and it must be of the
        // expected class.
        Activity next = AppRunner.followNext();
        assertNotNull(next);
        assertEquals(expected, next.getClass());
        // Layout, settle, layout: the first pass attaches the screen's lists, the settle delivers
        // the backend replies, and the second pass binds the rows those replies produced.
        layout(next);
        AppRunner.settle();
        layout(next);
        return expected.cast(next);
    }

    private static Intent nextStarted() {
        // Takes the next queued started intent off the queue, so successive calls see starts in
        // order. Tests clear the queue first where earlier starts could get in the way.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures with the exact screen width and height so views lay out as on a device without
        // a real window. RecyclerView creates rows only for that measured height.
        int h = a.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(a.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), h);
    }

    static SearchSuggestionActivity suggestions(SearchType type) {
        SearchSuggestionActivity.start(host(), type, null);
        return follow(SearchSuggestionActivity.class);
    }

    static SearchResultActivity results(SearchType type, String keyword) {
        // Starts results as a typed search would, with USER_INPUT and no impression id.
        SearchResultActivity.start(host(), type, keyword, null, SearchController.InputMethod.USER_INPUT);
        return follow(SearchResultActivity.class);
    }

    private static void settle(Activity a) {
        // Two rounds are used because a click can send a request, and its reply changes the list,
        // which then needs another layout.
        AppRunner.settle();
        layout(a);
        AppRunner.settle();
        layout(a);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.result_recyclerView);
    }

    /** The result cards laid out now, in adapter order. */
    private static List<View> cards(Activity a) {
        RecyclerView rv = list(a);
        // Slots are indexed by adapter position, so the output follows adapter order whatever the
        // child order is. Positions outside the adapter, such as -1 for a child being removed, are
        // skipped, and positions that are not laid out leave no entry.
        View[] byPos = new View[rv.getAdapter().getItemCount()];
        for (int i = 0; i < rv.getChildCount(); i++) {
            int pos = rv.getChildAdapterPosition(rv.getChildAt(i));
            if (pos >= 0 && pos < byPos.length) byPos[pos] = rv.getChildAt(i);
        }
        List<View> out = new ArrayList<>();
        for (View v : byPos) if (v != null) out.add(v);
        return out;
    }

    private static List<String> titles(Activity a) {
        List<String> out = new ArrayList<>();
        for (View card : cards(a)) out.add(text(card, R.id.article_title_text));
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Walks depth-first and skips a hidden view's whole subtree and any empty text, so it
        // returns only what a user could read.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static View withText(View v, String text) {
        // Returns the first visible TextView whose whole text matches, searching depth-first, or
        // null if none matches, which click then rejects.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(Activity a, View v) {
        // Fails clearly when withText found nothing, instead of throwing a NullPointerException.
        assertNotNull(v);
        v.performClick();
        settle(a);
    }

    /** Lets the drawer slide as it would while drawn. */
    private static DrawerLayout slide(Activity a) {
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Sixty 16 ms frames, about a second of clock, each advance the main looper and let the
        // drawer step its scroller. That is enough for an open or close animation to finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        settle(a);
        return drawer;
    }

    private static Intent openMainTabSearch(String tab, int searchBox) {
        // Presets the login, gender and interest flags so that MainActivity launches into its
        // tabs, and the tabName extra picks the starting tab.
        SharedPrefs.putPref(app(), "KEY_HAS_OPERATED_LOGIN", true);
        SharedPrefs.putPref(app(), "key.gender", "male");
        SharedPrefs.putPref(app(), "key_has_selected_interest", true);
        Activity main = AppRunner.launch(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tabName", tab));
        // Drops whatever MainActivity started on launch, so nextStarted returns what the
        // search-box click opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(searchBox).performClick();
        Intent next = nextStarted();
        assertEquals(SearchSuggestionActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The home and explore tabs open the entry screen for articles and the recommend tab opens it
     * for products. The entry screen then shows the popular heading and an empty box.
     */
    @Test
    public void searchBoxesOfHomeRecommendAndExploreOpenTheSearchScreen() {
        Intent home = openMainTabSearch("tab_home", R.id.search_tv);
        assertEquals(SearchType.Article, home.getParcelableExtra("extra_search_type"));
        assertEquals(SearchType.Product, openMainTabSearch("tab_recommend", R.id.search_et).getParcelableExtra("extra_search_type"));
        Intent explore = openMainTabSearch("tab_video", R.id.search_et);
        assertEquals(SearchType.Article, explore.getParcelableExtra("extra_search_type"));
        // Launching with the home tab's own intent checks that the extras it carries open a
        // working screen.
        Activity screen = AppRunner.launch(SearchSuggestionActivity.class, home);
        assertTrue(AppRunner.texts(screen).contains("Pencarian populer"));
        assertEquals("", ((EditText) screen.findViewById(R.id.search_et)).getText().toString());
    }

    @Test
    public void popularTagsShowAndSearchTheTappedWord() {
        // Popular tags appear on a product entry screen, yet a tapped tag searches every type
        // rather than the screen's own. The search is marked as a suggestion and carries an "imp-"
        // impression id.
        SearchSuggestionActivity screen = suggestions(SearchType.Product);
        List<String> shown = AppRunner.texts(screen);
        assertTrue(shown.containsAll(Arrays.asList("sepatu", "hijab", "smartwatch", "skincare", "laptop", "dapur")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.popular_container).getVisibility());
        click(screen, withText(screen.findViewById(R.id.popular_tfl), "hijab"));
        Intent next = nextStarted();
        assertEquals("hijab", next.getStringExtra("extra_keyword"));
        assertEquals(SearchType.All, next.getParcelableExtra("extra_search_type"));
        assertTrue(next.getStringExtra("extra_impression_id").startsWith("imp-"));
        assertEquals(SearchController.InputMethod.SUGGEST, next.getSerializableExtra("extra_input_method"));
    }

    @Test
    public void typingShowsLiveSuggestionsAndATapSearchesOne() {
        SearchSuggestionActivity screen = suggestions(SearchType.Article);
        EditText input = screen.findViewById(R.id.search_et);
        input.setText("sepa");
        // Advances past the suggestion wait so that the typed prefix is looked up before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle(screen);
        RecyclerView rv = screen.findViewById(R.id.suggestion_rv);
        assertEquals(View.VISIBLE, rv.getVisibility());
        // Each suggestion row shows the word and then its count text, and a tap searches with the
        // entry screen's own type.
        assertEquals(Arrays.asList("sepatu", "1 ulasan"), texts(rv));
        click(screen, rv.getChildAt(0));
        Intent next = nextStarted();
        assertEquals("sepatu", next.getStringExtra("extra_keyword"));
        assertEquals(SearchType.Article, next.getParcelableExtra("extra_search_type"));
        // Blank input hides the list as INVISIBLE at once, with no wait.
        input.setText("  ");
        assertEquals(View.INVISIBLE, rv.getVisibility());
    }

    @Test
    public void searchesAreRememberedNewestFirstAndTheTrashClearsThem() {
        // Two result screens in a row leave "tas" as the newest entry, so the history chips begin
        // with tas and then kaos.
        results(SearchType.Product, "kaos");
        results(SearchType.Product, "tas");
        SearchSuggestionActivity screen = suggestions(SearchType.Product);
        View history = screen.findViewById(R.id.history_tfl);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(Arrays.asList("tas", "kaos"), texts(history).subList(0, 2));
        click(screen, withText(history, "kaos"));
        // A tap on a history chip starts a search marked SEARCH_HISTORY.
        assertEquals(SearchController.InputMethod.SEARCH_HISTORY, nextStarted().getSerializableExtra("extra_input_method"));
        click(screen, screen.findViewById(R.id.history_trash_iv));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.history_container).getVisibility());
        // The trash button empties the stored history to an empty JSON array, so a freshly opened
        // entry screen hides the history as well.
        assertEquals("[]", Preferences.PreferenceKey.SearchHistory.getValue());
        assertEquals(View.INVISIBLE, suggestions(SearchType.Product).findViewById(R.id.history_container).getVisibility());
    }

    @Test
    public void theKeyboardSearchOpensResultsAndBackFromThemClosesTheEntry() {
        SearchSuggestionActivity screen = suggestions(SearchType.Product);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        EditText input = screen.findViewById(R.id.search_et);
        // A whitespace-only keyword starts nothing from the keyboard action.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
        input.setText("pria");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Results are started for a result with request code 100, and the box clears once the
        // search is sent.
        assertEquals(100, started.requestCode);
        assertEquals("pria", started.intent.getStringExtra("extra_keyword"));
        assertEquals(SearchController.InputMethod.USER_INPUT, started.intent.getSerializableExtra("extra_input_method"));
        assertEquals("", input.getText().toString());
        SearchResultActivity result = AppRunner.launch(SearchResultActivity.class, started.intent);
        result.findViewById(R.id.back_iv).performClick();
        assertTrue(result.isFinishing());
        // Feeding the back button's result code from the result screen to the entry screen makes
        // the entry finish too, so going back from results skips it.
        shadowOf(screen).receiveResult(started.intent, shadowOf(result).getResultCode(), null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theResultScreenShowsItsKeywordWhichLeadsBackToTheEntry() {
        SearchResultActivity result = results(SearchType.Article, "hijab");
        assertEquals("hijab", text(result.getWindow().getDecorView(), R.id.result_keyword_tv));
        // The result screen hosts both the result list fragment and the filter drawer fragment.
        assertNotNull(result.getSupportFragmentManager().findFragmentById(R.id.result_container));
        assertNotNull(result.getSupportFragmentManager().findFragmentById(R.id.drawer_container));
        // Tapping the keyword finishes the result screen with RESULT_CANCELED.
        result.findViewById(R.id.result_keyword_tv).performClick();
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
    }

    @Test
    public void theFirstPageListsWhatTheKeywordFinds() {
        SearchResultActivity result = results(SearchType.Product, "pria");
        // The first page lists the four products matching "pria", and the loading overlay is gone
        // once it arrives.
        assertEquals(Arrays.asList("Kemeja Pria Slim Fit Katun", "Jam Tangan Pria Stainless", "Celana Jeans Pria Stretch",
                "Sepatu Lari Pria Ringan"), titles(result));
        assertEquals(View.GONE, result.findViewById(R.id.refreshing_layout).getVisibility());
        // An all-types search mixes products and an article in one list, and it hides the sort
        // bar.
        SearchResultActivity all = results(SearchType.All, "sepatu");
        assertEquals(Arrays.asList("Sepatu Sneakers Kanvas Unisex", "Sepatu Lari Pria Ringan", "Tips Memilih Sneakers untuk Harian"),
                titles(all));
        assertEquals(View.GONE, all.findViewById(R.id.sort_layout).getVisibility());
    }

    @Test
    public void aFailedSearchSaysSoAndTakesTheOverlayAway() {
        // Takes the search endpoint down for this test only. The finally block restores it because
        // the backend outlives the test.
        AppRunner.backend().setDown("/sales/search/search_by_conditions", true);
        try {
            SearchResultActivity result = results(SearchType.Product, "pria");
            // The failure shows the network toast and still removes the loading overlay.
            assertEquals("Jaringan bermasalah, coba lagi", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, result.findViewById(R.id.refreshing_layout).getVisibility());
        } finally {
            AppRunner.backend().setDown("/sales/search/search_by_conditions", false);
        }
    }

    /**
     * Uses a phone-height screen so the list must scroll to reach its end.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingToTheEndLoadsTheNextPage() {
        SearchResultActivity result = results(SearchType.Product, "s");
        RecyclerView rv = list(result);
        assertEquals(10, rv.getAdapter().getItemCount());
        List<String> first = titles(result);
        // Scrolling far past the end reaches the last card and asks for the next page, so 10 cards
        // become 18. A second scroll adds none because there is no further page.
        rv.scrollBy(0, 100000);
        settle(result);
        assertEquals(18, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);
        settle(result);
        assertEquals(18, rv.getAdapter().getItemCount());
        List<String> shown = titles(result);
        // Removing the first page's titles leaves the second page's cards that are now laid out.
        shown.removeAll(first);
        assertFalse(shown.isEmpty());
    }

    @Test
    public void priceTapsSortUpThenDownAndOtherSortsReset() {
        SearchResultActivity result = results(SearchType.Product, "pria");
        // The first price tap sorts ascending and the second tap reverses the order. A rating tap
        // replaces the price sort and puts the best-rated item first.
        click(result, result.findViewById(R.id.radio_price));
        assertEquals(Arrays.asList("Kemeja Pria Slim Fit Katun", "Celana Jeans Pria Stretch", "Sepatu Lari Pria Ringan",
                "Jam Tangan Pria Stainless"), titles(result));
        click(result, result.findViewById(R.id.radio_price));
        assertEquals(Arrays.asList("Jam Tangan Pria Stainless", "Sepatu Lari Pria Ringan", "Celana Jeans Pria Stretch",
                "Kemeja Pria Slim Fit Katun"), titles(result));
        click(result, result.findViewById(R.id.radio_rating));
        assertEquals("Sepatu Lari Pria Ringan", titles(result).get(0));
        SearchResultActivity articles = results(SearchType.Article, "review");
        // On an article search, the newest sort orders the three matching articles by date.
        click(articles, articles.findViewById(R.id.article_radio_newest));
        assertEquals(Arrays.asList("Review Rice Cooker Digital", "Panduan Memilih Laptop untuk Kuliah", "Review Earphone TWS di Bawah 300 Ribu"),
                titles(articles));
    }

    @Test
    public void aKeywordChipNarrowsTheResultsAndATapAgainClearsIt() {
        SearchResultActivity result = results(SearchType.Article, "tips");
        RecyclerView chips = result.findViewById(R.id.key_word_recycler_view);
        assertEquals(Arrays.asList("sepatu", "tips", "skincare", "olahraga"), texts(chips));
        assertEquals(3, titles(result).size());
        // A chip's text sits inside a clickable parent, so the parent is clicked. A second tap on
        // the same chip removes that filter.
        click(result, (View) withText(chips, "olahraga").getParent());
        assertEquals(Arrays.asList("Rutinitas Olahraga Pagi 15 Menit"), titles(result));
        click(result, (View) withText(chips, "olahraga").getParent());
        assertEquals(3, titles(result).size());
    }

    @Test
    public void theFilterDrawerAppliesShopsAndPriceAndResets() {
        SearchResultActivity result = results(SearchType.Product, "pria");
        click(result, result.findViewById(R.id.filter_btn));
        // The drawer only reports open after its slide has run.
        assertTrue(slide(result).isDrawerOpen(Gravity.END));
        View drawer = result.findViewById(R.id.drawer_container);
        assertTrue(texts(drawer).containsAll(Arrays.asList("Toko", "Kategori")));
        click(result, withText(drawer, "Shopee"));
        ((EditText) result.findViewById(R.id.max_price_et)).setText("140000");
        // Choosing the Shopee shop and a 140000 maximum leaves a single card.
        click(result, result.findViewById(R.id.submit_btn));
        assertFalse(slide(result).isDrawerOpen(Gravity.END));
        assertEquals(Arrays.asList("Kemeja Pria Slim Fit Katun"), titles(result));
        click(result, result.findViewById(R.id.filter_btn));
        slide(result);
        // Reopening the drawer keeps the applied maximum in its box.
        assertEquals("140000", ((EditText) result.findViewById(R.id.max_price_et)).getText().toString());
        ((EditText) result.findViewById(R.id.min_price_et)).setText("1x");
        // A non-numeric minimum leaves the result as it was.
        click(result, result.findViewById(R.id.submit_btn));
        assertEquals(Arrays.asList("Kemeja Pria Slim Fit Katun"), titles(result));
        click(result, result.findViewById(R.id.reset_btn));
        // Reset followed by submit clears every filter, and all four cards return.
        click(result, result.findViewById(R.id.submit_btn));
        assertEquals(4, titles(result).size());
        SearchResultActivity all = results(SearchType.All, "sepatu");
        click(all, all.findViewById(R.id.filter_btn));
        slide(all);
        ((EditText) all.findViewById(R.id.min_price_et)).setText("250000");
        // On the all-types screen, a 250000 minimum keeps one product, and both the other product
        // and the article drop out.
        click(all, all.findViewById(R.id.submit_btn));
        assertEquals(Arrays.asList("Sepatu Lari Pria Ringan"), titles(all));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anEmptySearchShowsTheEmptyPageAndALongScrollOffersBackToTop() {
        SearchResultActivity none = results(SearchType.Product, "zzzz");
        // A keyword with no match shows the empty page, while a matching one hides it.
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_search_layout).getVisibility());
        SearchResultActivity result = results(SearchType.Product, "s");
        assertEquals(View.GONE, result.findViewById(R.id.empty_search_layout).getVisibility());
        View top = result.findViewById(R.id.back_to_top);
        assertEquals(View.GONE, top.getVisibility());
        // Scrolls 800 px at a time, at most four times, and stops as soon as the back-to-top
        // button appears.
        for (int i = 0; i < 4 && top.getVisibility() != View.VISIBLE; i++) {
            list(result).scrollBy(0, 800);
            settle(result);
        }
        assertEquals(View.VISIBLE, top.getVisibility());
        click(result, top);
        // After the tap, the first laid-out row is adapter position 0, so the list is back at the
        // top.
        assertEquals(0, list(result).getChildAdapterPosition(list(result).getChildAt(0)));
    }

    @Test
    public void cardsShowPricesDiscountShareCountAndFlashState() {
        SearchResultActivity result = results(SearchType.Product, "skincare");
        List<View> cards = cards(result);
        assertEquals(Arrays.asList("Serum Wajah Vitamin C 30ml", "Masker Wajah Clay 100g", "Sabun Cuci Muka 100ml"), titles(result));
        View serum = cards.get(0);
        // Prices are grouped with commas. The discount comes from 61900 out of 129000, about 48%
        // of the original price, which gives 52% off.
        assertEquals("Rp 61,900", text(serum, R.id.current_price_text));
        assertEquals("Rp 129,000", text(serum, R.id.origin_price_text));
        assertEquals("-52%", text(serum, R.id.off_text));
        // Flash items show the sales progress and the countdown.
        assertEquals(View.VISIBLE, serum.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(View.VISIBLE, serum.findViewById(R.id.count_time_tv).getVisibility());
        // The third card shows its share count, while the second card hides the share line.
        assertEquals("Dibagikan 54", text(cards.get(2), R.id.share_buy_tv));
        assertEquals(View.GONE, cards.get(1).findViewById(R.id.share_buy_tv).getVisibility());
        View kaos = cards(results(SearchType.Product, "kaos")).get(0);
        // A product on a later flash shows the remind button with its default text.
        assertEquals(View.VISIBLE, kaos.findViewById(R.id.remind_btn).getVisibility());
        assertEquals("Ingatkan saya", text(kaos, R.id.remind_text));
        View video = cards(results(SearchType.Article, "smartwatch")).get(0);
        // A video article card shows the video icon and has no price block.
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_icon).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.product_price_layout).getVisibility());
    }

    @Test
    public void tappingACardOpensTheDealTheArticleTheVideoOrTheShopLink() {
        // Signing in first makes the user id appear in the shop link below.
        String userId = signIn("fb-search-open");
        SearchResultActivity result = results(SearchType.Product, "kemeja");
        click(result, cards(result).get(0));
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The deal card opens the product detail with the deal id and "search" as its source.
        assertEquals(102, detail.getIntExtra("id", 0));
        assertEquals("search", detail.getStringExtra("from"));
        SearchResultActivity phone = results(SearchType.Product, "smartphone");
        click(phone, cards(phone).get(0));
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        String url = link.getDataString();
        // The smartphone card instead opens an ACTION_VIEW link. The link carries the ecommerce
        // and deal ids, the impression id as log_id, and the signed-in user ahead of the gaid
        // parameter.
        assertTrue(url, url.startsWith("http://promoapp.example/cps/click?ecommerce_id=5&deal_id=105&log_id=imp-"));
        assertTrue(url, url.contains("&user_id=" + userId + "&gaid="));
        SearchResultActivity news = results(SearchType.Article, "hijab");
        click(news, cards(news).get(0));
        assertEquals(NewsDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        SearchResultActivity video = results(SearchType.Article, "smartwatch");
        click(video, cards(video).get(0));
        assertEquals(VideoDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theHeartLikesAndUnlikesAnArticle() {
        String userId = signIn("fb-search-like");
        SearchResultActivity result = results(SearchType.Article, "hijab");
        View card = cards(result).get(0);
        int before = Integer.parseInt(text(card, R.id.like_count_text));
        click(result, card.findViewById(R.id.like_layout));
        // The like is recorded on the server for article 503.
        assertEquals(Arrays.asList(503), store().user(userId).likes());
        // The card is looked up again because rebinding may give that position a new view.
        card = cards(result).get(0);
        assertTrue(card.findViewById(R.id.like_iv).isSelected());
        // The heart is selected and the shown count goes up by one, then an unlike restores both.
        assertEquals(String.valueOf(before + 1), text(card, R.id.like_count_text));
        click(result, card.findViewById(R.id.like_layout));
        assertTrue(store().user(userId).likes().isEmpty());
        assertEquals(String.valueOf(before), text(cards(result).get(0), R.id.like_count_text));
    }

    @Test
    public void theRemindButtonSetsAndCancelsAFlashReminder() {
        String userId = signIn("fb-search-remind");
        SearchResultActivity result = results(SearchType.Product, "kaos");
        click(result, cards(result).get(0).findViewById(R.id.remind_btn));
        // The reminder for deal 119 is stored on the server, and the button text flips to cancel.
        assertEquals(Arrays.asList(119), store().user(userId).reminders());
        assertEquals("Batal ingatkan", text(cards(result).get(0), R.id.remind_text));
        click(result, cards(result).get(0).findViewById(R.id.remind_btn));
        assertTrue(store().user(userId).reminders().isEmpty());
        assertEquals("Ingatkan saya", text(cards(result).get(0), R.id.remind_text));
    }

    @Test
    public void suggestionsWaitTheServersInterval() {
        // Settling lets the startup fetch of the remote config finish, which stores the 300 ms
        // suggestion interval.
        AppRunner.settle();
        assertEquals(Long.valueOf(300), RemoteSetting.SUG_DURATION.get());
        assertTrue(Preferences.PreferenceKey.RemoteConfig.getValue().contains("\"sug_duration\":300"));
        SearchSuggestionActivity screen = suggestions(SearchType.Article);
        EditText input = screen.findViewById(R.id.search_et);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        input.setText("hij");
        settle(screen);
        RecyclerView rv = screen.findViewById(R.id.suggestion_rv);
        assertEquals("hijab", texts(rv).get(0));
        input.setText("sepa");
        // 250 ms after the new text is still under the 300 ms wait, so the list shows the earlier
        // results. Another 60 ms passes the wait, and the new suggestions appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        settle(screen);
        assertEquals("hijab", texts(rv).get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        settle(screen);
        assertEquals(Arrays.asList("sepatu", "1 ulasan"), texts(rv));
    }

    @Test
    public void searchCallsCarryTheSignedInUser() {
        String userId = signIn("fb-search-auth");
        results(SearchType.Product, "helm");
        // The backend's last request came from the signed-in user.
        assertEquals(userId, store().lastUser().id);
    }

    @Test
    public void theInstallsCampaignCodeMakesTheInviterOfTheNextSignIn() {
        AppRunner.settle();
        // At start, the attribution values are stored: the media source, the campaign as the first
        // inviter code, and an install time.
        assertEquals("invite_link", Preferences.PreferenceKey.AfMediaSource.getValue());
        assertEquals(System.getProperty("af.campaign"), Preferences.PreferenceKey.AfInitFatherInviteCode.getValue());
        assertFalse(Preferences.PreferenceKey.AfInstallTime.getValue().isEmpty());
        // The inviter must exist on the server first. The invitee's sign-in then credits the
        // inviter with more money.
        signIn("fb-search-inviter");
        int money = store().user(INVITER).money();
        signIn("fb-search-invitee");
        assertTrue(store().user(INVITER).money() > money);
    }

    // Flutter route "search"
    @Test
    public void aFlutterPageSearchesATagInTheResultScreen() throws Exception {
        NewsDetailActivity.openWithParams(host(), new ArticleInfo(503, "imp-1", "explore", "hijab"));
        Activity page = AppRunner.followNext();
        // flutterView is private in BaseActivity, so reflection reaches it in order to call the
        // native method channel as the Flutter page would.
        java.lang.reflect.Field f = BaseActivity.class.getDeclaredField("flutterView");
        f.setAccessible(true);
        Map<String, Object> args = new HashMap<>();
        args.put("route", "search");
        args.put("searchText", "hijab");
        args.put("impressionId", "imp-tag-7");
        // goToActivity with the search route answers "search" and starts the result screen for the
        // tag.
        assertEquals("search", ((FlutterView) f.get(page)).invokeMethod("com.garterel.promo.diskon/goToNative", "goToActivity", args));
        SearchResultActivity result = follow(SearchResultActivity.class);
        assertEquals(Arrays.asList("Inspirasi Outfit Hijab Kantor"), titles(result));
        // A search started this way is marked CONTENT_TAG.
        assertEquals(SearchController.InputMethod.CONTENT_TAG, result.getIntent().getSerializableExtra("extra_input_method"));
        click(result, cards(result).get(0));
        Intent opened = nextStarted();
        assertEquals(503, opened.getIntExtra("id", 0));
        // The card opens with the impression id that the Flutter page passed, sent as uuid.
        assertEquals("imp-tag-7", opened.getStringExtra("uuid"));
    }
}
