/*
 * Drives SearchController directly against the stub backend, with no screen, to fix its paging and
 * history rules. Each test builds a controller, calls search or loadMore, and then runs
 * AppRunner.settle so that queued requests and their callbacks finish before the asserts.
 * Callbacks record "name:ok:code" strings, so a test can compare both which callers were answered
 * and in what order. The backend starts once for the class, and its data sets the page sizes,
 * titles and price order checked here.
 */
package com.garterel.cari.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garterel.cari.promo.diskon.actions.SearchController;
import com.garterel.cari.promo.diskon.executor.Preferences;
import com.garterel.cari.promo.diskon.item.SearchType;
import com.garterel.promo.diskon.AppRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search controller's rules: one page request at a time with merged callbacks, stale pages, history order. */
@RunWith(RobolectricTestRunner.class)
public class SearchControllerTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Builds a callback that appends the given name, the success flag and the code, and ignores
     * info, so the order of answers can be compared as plain strings.
     */
    private static SearchController.SearchCallback into(List<String> calls, String name) {
        return (ok, code, info) -> calls.add(name + ":" + ok + ":" + code);
    }

    @Test
    public void loadMoreMergesCallersRefusesDuringASearchAndEndsWithSuccess() {
        SearchController controller = new SearchController("s", SearchType.Product, SearchController.InputMethod.USER_INPUT);
        List<String> calls = new ArrayList<>();
        // The loadMore right after this call, before any settle, arrives while the first page is
        // still in flight.
        controller.search(null, null, null, null, "", into(calls, "search"));
        controller.loadMore(into(calls, "early"));
        AppRunner.settle();
        // The refused loadMore is answered at once with false and -2, ahead of the search's own
        // callback, and it does not disturb the search. The first page holds 10 of the 18 items
        // the backend has for "s".
        assertEquals(Arrays.asList("early:false:-2", "search:true:0"), calls);
        assertEquals(10, controller.getResultItems().size());

        calls.clear();
        controller.loadMore(into(calls, "a"));
        // Two loadMore calls before one settle share a single page request, so both callbacks fire
        // in call order with success. The list grows by one page of 8 to reach 18, not by two
        // pages.
        controller.loadMore(into(calls, "b"));
        AppRunner.settle();
        assertEquals(Arrays.asList("a:true:0", "b:true:0"), calls);
        assertEquals(18, controller.getResultItems().size());
        assertFalse(controller.hasNextPage());
        // With no next page, loadMore answers success synchronously and sends no request, which is
        // why no settle comes before the check.
        controller.loadMore(into(calls, "end"));
        assertEquals("end:true:0", calls.get(2));
    }

    @Test
    public void aPageArrivingAfterANewSearchIsDropped() {
        SearchController controller = new SearchController("s", SearchType.Product, null);
        List<String> calls = new ArrayList<>();
        controller.search(null, null, null, null, null, null);
        AppRunner.settle();
        // This loadMore is still pending when a new PriceUp search starts, so its page must not be
        // appended to the new results.
        controller.loadMore(into(calls, "stale"));
        controller.search(SearchController.SortOrder.PriceUp, null, null, null, null, into(calls, "new"));
        AppRunner.settle();
        // containsAll is used because the order of the two answers is not fixed. The count of 10
        // shows the stale page was dropped, and the first title shows the price-up order.
        assertTrue(calls.containsAll(Arrays.asList("stale:false:-2", "new:true:0")));
        assertEquals(10, controller.getResultItems().size());
        assertEquals("Sandal Jepit Karet", controller.getResultItems().get(0).getTitle());
    }

    @Test
    public void historyKeepsTheTenNewestKeywordsWithoutRepeats() {
        // History is static and persisted, so it is cleared first to keep other tests' searches
        // out of the count.
        SearchController.clearSearchHistory();
        // Eleven distinct keywords go past the cap of ten, then "a3" repeats, then a blank keyword
        // follows. Each search settles before the next one starts.
        for (String kw : new String[] {"a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10", "a11", "a3", "   "}) {
            new SearchController(kw, SearchType.All, null).search(null, null, null, null, null, null);
            AppRunner.settle();
        }
        // Trace: after a1 to a11, the ten newest are a11 down to a2, since a1 has dropped out. The
        // second a3 moves to the front instead of adding a copy, and the whitespace-only keyword
        // is never recorded.
        List<String> expected = Arrays.asList("a3", "a11", "a10", "a9", "a8", "a7", "a6", "a5", "a4", "a2");
        assertEquals(expected, SearchController.getSearchHistory());
        // The same order is persisted as a JSON array of strings.
        assertEquals("[\"a3\",\"a11\",\"a10\",\"a9\",\"a8\",\"a7\",\"a6\",\"a5\",\"a4\",\"a2\"]",
                Preferences.PreferenceKey.SearchHistory.getValue());
    }
}
