/*
 * Posts notifications for push payloads with NotificationBuilder and finds each new one by
 * comparing the posted list before and after. It then takes the intent its tap carries and creates
 * MainActivity with it to see which screen is started. Every route must reach its screen carrying
 * the batch id as "uuid" and "notification" as "from".
 */
package com.garterel.promo.diskon.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.FeedChannelActivity;
import com.garterel.promo.diskon.activity.FlashChannelActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.NewsDetailActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push payload -> notification -> the screen its tap opens, for every route name. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Reads the notifications Robolectric has recorded as posted so far, across earlier calls too.
     */
    private static List<Notification> posted() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Posts the payload and returns the intent its tap delivers, or null if nothing was posted. */
    private static Intent push(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        // Posted notifications persist between calls, so only those added by this call are kept by
        // removing the earlier ones.
        List<Notification> before = posted();
        new NotificationBuilder().showNotification(RuntimeEnvironment.getApplication(), data);
        List<Notification> now = new ArrayList<>(posted());
        now.removeAll(before);
        if (now.isEmpty()) {
            return null;
        }
        Notification shown = now.get(0);
        // The custom layout notification_deal is used exactly when the route is dealDetail, and
        // never for other routes.
        assertEquals(R.layout.notification_deal == shown.contentView.getLayoutId(), "dealDetail".equals(data.get("routeName")));
        // The saved intent is the one the tap's PendingIntent would deliver, which is
        // MainActivity's launch intent.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    /** What MainActivity opens for a tapped notification. */
    private static Intent opened(Intent tap) {
        // Only create() is needed: MainActivity starts the routed screen while it is being
        // created.
        Robolectric.buildActivity(MainActivity.class, tap).create();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachRouteOpensItsScreen() {
        // Unlike AppRouter's own table, "home" here reaches tab_home. An unknown name such as
        // "promo" opens MainActivity with no tab. flashGo's tab extra is left unchecked.
        Object[][] cases = {
                // payload, screen, extra to check, its value
                {new String[]{"routeName", "dealDetail", "dealId", "101"}, ProductDetailActivity.class, "id", 101},
                {new String[]{"routeName", "imageText", "id", "501"}, NewsDetailActivity.class, "id", 501},
                {new String[]{"routeName", "article", "id", "502"}, NewsDetailActivity.class, "id", 502},
                {new String[]{"routeName", "videoDetail", "videoId", "301", "url", "http://v.example/301"}, VideoDetailActivity.class, "id", 301},
                {new String[]{"routeName", "flashGo"}, FlashChannelActivity.class, null, null},
                {new String[]{"routeName", "lowPrice"}, FeedChannelActivity.class, "channelId", 1},
                {new String[]{"routeName", "home"}, MainActivity.class, "tabName", "tab_home"},
                {new String[]{"routeName", "video"}, MainActivity.class, "tabName", "tab_video"},
                {new String[]{"routeName", "favorite"}, MainActivity.class, "tabName", "tab_fav"},
                {new String[]{"routeName", "wallet"}, MainActivity.class, "tabName", "tab_user_center"},
                {new String[]{"routeName", "login"}, MainActivity.class, "tabName", "tab_user_center"},
                {new String[]{"routeName", "promo"}, MainActivity.class, "tabName", null},
        };
        for (Object[] c : cases) {
            String[] payload = (String[]) c[0];
            // Appends batchId b5 to every payload, so each case also proves the batch id travels
            // to the opened screen.
            String[] withBatch = java.util.Arrays.copyOf(payload, payload.length + 2);
            withBatch[payload.length] = "batchId";
            withBatch[payload.length + 1] = "b5";
            Intent screen = opened(push(withBatch));
            assertEquals(payload[1], ((Class<?>) c[1]).getName(), screen.getComponent().getClassName());
            if (c[2] != null) {
                assertEquals(payload[1], c[3], screen.getExtras().get((String) c[2]));
            }
            assertEquals("b5", screen.getStringExtra("uuid"));
            assertEquals("notification", screen.getStringExtra("from"));
        }
    }

    @Test
    public void payloadWithoutRouteIsNotShown() {
        // Without a route name, or with an empty one, nothing is posted and push returns null.
        assertEquals(null, push("title", "t", "body", "b"));
        assertEquals(null, push("routeName", "", "title", "t"));
    }
}
