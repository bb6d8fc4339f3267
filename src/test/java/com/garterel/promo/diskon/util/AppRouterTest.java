/*
 * Drives AppRouter's three entry points: notification payloads, RouteInfo targets and deal taps.
 * For each, it reads back the intent the router started from Robolectric's record of started
 * activities. Each route is sent from a fresh plain Activity, so nothing carries over between
 * cases except AppRouter's remembered last deal.
 */
package com.garterel.promo.diskon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.FeedChannelActivity;
import com.garterel.promo.diskon.activity.FlashChannelActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.NewsDetailActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.activity.VideoDetailActivity;
import com.garterel.promo.diskon.activity.WebViewActivity;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.DealFeedLoader;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.network.response_expression.DealSummaryExpression;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The routes of a notification the tray delivered at launch (openNotificationRoute). */
@RunWith(RobolectricTestRunner.class)
public class AppRouterTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Pairs the varargs as key, value, key, value, in the order a push payload arrives. An
     * odd-length list would fail on its last key.
     */
    private static Intent route(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.openNotificationRoute(from, data);
        // getNextStartedActivity removes the intent it returns. Each call sees only the screen the
        // route just opened, and it returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void trayRoutesOpenTheirScreens() {
        // The value column holds Integer or String to match the extra's stored type, because
        // assertEquals compares boxed objects. For example, id 101 must be stored as an int, not
        // as "101".
        Object[][] cases = {
                // payload, screen, extra to check, its value
                {new String[]{"routeName", "dealDetail", "dealId", "101"}, ProductDetailActivity.class, "id", 101},
                {new String[]{"routeName", "videoDetail", "videoId", "301"}, VideoDetailActivity.class, "id", 301},
                {new String[]{"routeName", "article", "id", "501", "batchId", "b2"}, NewsDetailActivity.class, "uuid", "b2"},
                {new String[]{"routeName", "imageText", "id", "502"}, NewsDetailActivity.class, "id", 502},
                {new String[]{"routeName", "flashGo"}, FlashChannelActivity.class, "tabIndex", "ongoing"},
                {new String[]{"routeName", "lowPrice"}, FeedChannelActivity.class, "channelId", 1},
                {new String[]{"routeName", "favorite"}, MainActivity.class, "tabName", "tab_fav"},
                {new String[]{"routeName", "video"}, MainActivity.class, "tabName", "tab_video"},
                {new String[]{"routeName", "wallet"}, MainActivity.class, "tabName", "tab_user_center"},
                {new String[]{"routeName", "login"}, MainActivity.class, "tabName", "tab_user_center"},
                {new String[]{"routeName", "home"}, MainActivity.class, "tabName", null},
        };
        for (Object[] c : cases) {
            String[] payload = (String[]) c[0];
            Intent screen = route(payload);
            // The route name is the assertion message, so a failure names the case that broke.
            assertEquals(payload[1], ((Class<?>) c[1]).getName(), screen.getComponent().getClassName());
            // A started intent with no extras counts as a null value. This is what the "home" case
            // expects: MainActivity with no tab named.
            assertEquals(payload[1], c[3], screen.getExtras() == null ? null : screen.getExtras().get((String) c[2]));
        }
        // The low-price screen's title comes from the string resource, not from the payload.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.low_price_title),
                route("routeName", "lowPrice").getStringExtra("title"));
    }

    /**
     * Routes a RouteInfo through openRoute with a WidgetInfo named "test" and returns the intent
     * that was started.
     */
    private static Intent open(RouteInfo route) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.openRoute(from, new WidgetInfo("test"), route);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static DealInfo deal(String json) {
        // Gson's default reader accepts the unquoted keys and single quotes used in these
        // fixtures. "imp-1" and "recommend" become the deal's impression id and position, which
        // later appear in the click link.
        return DealFeedLoader.parseDeal(new Gson().fromJson(json, DealSummaryExpression.class), "imp-1", "recommend");
    }

    @Test
    public void routesToPagesAndOtherAppsOpenTheirLinks() {
        Intent page = open(new RouteInfo("", "Koin", "", "app-in", "http://promo-site.example/coin.html"));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://promo-site.example/coin.html", page.getStringExtra("url"));

        Intent out = open(new RouteInfo("", "", "", "app-out", "http://shop.example/item/9"));
        // An "app-out" route hands its link to another app through ACTION_VIEW instead of naming
        // an activity.
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://shop.example/item/9", out.getDataString());

        // An article route reads its numeric param as the id extra of NewsDetailActivity.
        Intent article = open(new RouteInfo("", "", "501", "app-in", "article_detail"));
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(501, article.getIntExtra("id", 0));
    }

    @Test
    public void skippedDealsGoToTheSellerByTheClickLinkAndAdsByTheirTrackingLink() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // skip:true marks a deal that bypasses the detail screen, so the router opens the seller
        // through the /cps/click link instead.
        DealInfo skipped = deal("{deal:{id:125,type:'N',title:'Laptop'},skip:true,ecommerce:{id:5}}");
        AppRouter.openDealDetail(from, skipped);
        Intent seller = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, seller.getAction());
        Uri click = seller.getData();
        assertEquals("/cps/click", click.getPath());
        assertEquals("5", click.getQueryParameter("ecommerce_id"));
        assertEquals("125", click.getQueryParameter("deal_id"));
        // The log_id is the impression id given to parseDeal, and pos is the position given to it.
        assertEquals("imp-1", click.getQueryParameter("log_id"));
        assertEquals(AccountManager.getInstance().getCurrentUser().getUserId(), click.getQueryParameter("user_id"));
        assertEquals("recommend", click.getQueryParameter("pos"));
        // Opening a skipped deal records it as the last deal.
        assertEquals(skipped, AppRouter.getLastDeal());

        // The last deal is cleared first, so the null check further down shows that an ad tap
        // records nothing.
        AppRouter.setLastDeal(null);
        AppRouter.openDealDetail(from, deal("{deal:{id:7,type:'N'},ad:{trackinglink:'http://ads.example/t/7',title:'Iklan'}}"));
        // An ad deal opens its tracking link instead of the click link.
        assertEquals("http://ads.example/t/7", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertNull(AppRouter.getLastDeal());

        // A null deal starts nothing.
        AppRouter.openDealDetail(from, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
