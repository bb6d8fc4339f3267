/*
 * Checks how the feed loader turns summaries into deals and how it pages. The type comes from the
 * deal plus optional flash and ad blocks. Flash times are moved onto the device clock, using the
 * gap between the server's now and the flash start and end. Pages are appended until a result
 * reports empty, a failed page keeps the deals already loaded, and loadInitial starts over at the
 * first page.
 */
package com.garterel.promo.diskon.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.FeedType;
import com.garterel.promo.diskon.network.response_expression.DealSummaryExpression;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a feed's deals are read (type, flash times, ads) and how its pages add up. */
@RunWith(RobolectricTestRunner.class)
public class DealFeedLoaderTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Gson's fromJson accepts the unquoted names and single quotes in these test strings; "imp"
     * and "recommend" fill the impression and feed fields.
     */
    private static DealInfo parse(String json) {
        return DealFeedLoader.parseDeal(new Gson().fromJson(json, DealSummaryExpression.class), "imp", "recommend");
    }

    @Test
    public void dealsAreReadByTypeWithFlashTimesOnTheDeviceClock() {
        // the server's clock is one hour behind the device's: the countdown runs on the device clock
        long device = System.currentTimeMillis();
        // Server now is 11:00 with start 10:00 and end 12:00, so start becomes device time minus
        // one hour and end device time plus one hour.
        DealInfo flash = parse("{deal:{id:1,type:'F'},flash:{current_price:'61.900',"
                + "starttime:'2020-01-01T10:00:00.000Z',endtime:'2020-01-01T12:00:00.000Z',now:'2020-01-01T11:00:00.000Z'}}");
        assertEquals(DealInfo.DealType.FLASH, flash.getType());
        assertEquals("61.900", flash.getPriceText());
        // A 2000 ms tolerance covers the time between reading the device clock and parsing.
        assertEquals(device - 3600_000L, flash.getAdjustedStartTime(), 2000);
        assertEquals(device + 3600_000L, flash.getAdjustedEndTime(), 2000);

        // Type F without a flash block is read as NORMAL, and a normal price is shown with comma
        // thousands separators.
        assertEquals(DealInfo.DealType.NORMAL, parse("{deal:{id:2,type:'F',current_price:1234567}}").getType());
        assertEquals("1,234,567", parse("{deal:{id:2,type:'N',current_price:1234567}}").getPriceText());
        // An ad block makes the deal an AD and replaces its title and price text with the ad's.
        DealInfo ad = parse("{deal:{id:3,type:'N',title:'Deal'},ad:{trackinglink:'http://ads.example/t',title:'Iklan',price_title:'Gratis'}}");
        assertEquals(DealInfo.DealType.AD, ad.getType());
        assertEquals("Iklan", ad.getTitle());
        assertEquals("Gratis", ad.getPriceText());

        // Flash times that are not full timestamps make the whole deal null, and so does an entry
        // with no deal.
        assertNull(parse("{deal:{id:4,type:'F'},flash:{starttime:'10:00',endtime:'12:00',now:'11:00'}}"));
        assertNull(parse("{skip:true}"));
    }

    @Test
    public void pagesAppendUntilTheFeedEndsAndAFailedPageKeepsWhatWasLoaded() {
        DealFeedLoader cheapest = new DealFeedLoader(FeedType.CHEAPEST_FEED);
        List<LoadResult> results = new ArrayList<>();
        cheapest.loadInitial(results::add);
        AppRunner.settle();
        assertEquals(LoadResult.SUCCESS, results.get(0));
        // A first page holds 10 deals.
        assertEquals(10, cheapest.getData().size());

        AppRunner.backend().setDown("/sales/deals/get_cheapest_feeds", true);
        cheapest.loadMore(results::add);
        AppRunner.settle();
        AppRunner.backend().setDown("/sales/deals/get_cheapest_feeds", false);
        // The failed page reports FAILURE and leaves the 10 deals already loaded.
        assertEquals(LoadResult.FAILURE, results.get(1));
        assertEquals(10, cheapest.getData().size());

        // At most ten more pages are loaded, stopping as soon as one reports empty, which marks
        // the end of the feed.
        for (int i = 0; i < 10 && !results.get(results.size() - 1).isEmpty(); i++) {
            cheapest.loadMore(results::add);
            AppRunner.settle();
        }
        assertTrue(results.get(results.size() - 1).isEmpty());
        assertTrue(cheapest.getData().size() > 10);

        // A fresh loadInitial drops the appended pages and holds the first 10 again.
        cheapest.loadInitial(results::add);
        AppRunner.settle();
        assertEquals(10, cheapest.getData().size());
    }
}
