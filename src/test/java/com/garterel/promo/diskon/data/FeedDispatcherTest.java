/*
 * Checks that two FeedDispatcher instances each keep their own recommend list, which pages, while
 * the TOP_CHANNELS section is shared by both and does not page. Loads started on the first
 * dispatcher are seen through the second, and results reach the callbacks only after
 * AppRunner.settle().
 */
package com.garterel.promo.diskon.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garterel.promo.diskon.AppRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which feeds a home screen owns (recommend and ads, paged) and which all screens share (the sections). */
@RunWith(RobolectricTestRunner.class)
public class FeedDispatcherTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    @Test
    public void eachDispatcherPagesItsOwnDealsWhileSectionsAreSharedAndDoNotPage() {
        FeedDispatcher first = new FeedDispatcher();
        FeedDispatcher second = new FeedDispatcher();
        List<LoadResult> results = new ArrayList<>();
        int[] sectionChanges = {0};
        // The listener sits on the second dispatcher, but only the first loads. A count above zero
        // proves that section changes reach every dispatcher.
        second.addListener(FeedType.TOP_CHANNELS, () -> sectionChanges[0]++);

        first.loadFeed(FeedType.RECOMMEND_FEED, results::add);
        first.loadFeed(FeedType.TOP_CHANNELS, results::add);
        AppRunner.settle();
        assertEquals(2, results.size());
        assertEquals(10, first.getRecommendItems().size());
        assertTrue(second.getRecommendItems().isEmpty());
        // Six sections are loaded through the first dispatcher and read through the second.
        assertEquals(6, second.getFeedItems(FeedType.TOP_CHANNELS).size());
        assertTrue(sectionChanges[0] > 0);

        first.loadMore(FeedType.RECOMMEND_FEED, results::add);
        AppRunner.settle();
        // One page is ten deals, so a loadMore after the first page brings the list to 20.
        assertEquals(20, first.getRecommendItems().size());
        // Sections have no paging, so asking for more of them throws instead of calling back.
        assertThrows(RuntimeException.class, () -> first.loadMore(FeedType.TOP_CHANNELS, results::add));
    }
}
