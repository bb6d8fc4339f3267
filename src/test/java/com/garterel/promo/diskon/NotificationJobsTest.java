/*
 * Drives the app's messaging service with data-only pushes and checks three things: the
 * notification it posts, the intent a tap on it carries, and the screens that intent and a tray
 * launch lead to. The push helper builds a message from key/value pairs and delivers it to a new
 * service. It returns the one notification that was not posted before, so the notification
 * manager's earlier contents never leak into a test. Every test runs after AppRunner.backend() has
 * been called once for the class.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.garterel.promo.diskon.activity.FlashChannelActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.activity.SplashActivity;
import com.garterel.promo.diskon.service.MessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed message becomes a notification; tapping it (or the tray's launch) opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * Runs once before any test of the class, so every push and launch below happens after
     * AppRunner.backend() has been called.
     */
    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /** Delivers a push with these data entries to the app's messaging service and returns what it posted. */
    static Notification push(String... kv) {
        Bundle data = new Bundle();
        // Arguments are read as key, value pairs: ten arguments give i = 0, 2, 4, 6, 8 and five
        // entries. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            data.putString(kv[i], kv[i + 1]);
        }
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Copies what was already posted, so the removal below leaves the shadow's own list as it
        // was.
        List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));
        List<Notification> now = new ArrayList<>(shadowOf(manager).getAllNotifications());
        // Subtracting the snapshot leaves only what this push posted. get(0) throws
        // IndexOutOfBoundsException if the service posted nothing.
        now.removeAll(posted);
        return now.get(0);
    }

    @Test
    public void pushedDealIsPostedAsANotification() {
        Notification shown = push("routeName", "dealDetail", "dealId", "101", "title", "Flash sale 50%",
                "body", "Dress Batik Wanita", "batchId", "b7", "image", "http://img.example/deals/101.png");
        Context app = RuntimeEnvironment.getApplication();
        // The custom content view is inflated into a throwaway parent so its text views can be
        // searched. The assertion message lists every text found.
        List<String> texts = AppRunner.texts(shown.contentView.apply(app, new FrameLayout(app)));
        assertTrue(texts.toString(), texts.contains("Flash sale 50%") && texts.contains("Dress Batik Wanita"));
        // The saved intent is what the PendingIntent would start: MainActivity, marked from
        // "notification". dealId is turned into the int extra "id" ("101" becomes 101) and batchId
        // is copied as is.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("from"));
        assertEquals("dealDetail", tap.getStringExtra("routeName"));
        assertEquals(101, tap.getIntExtra("id", 0));
        assertEquals("b7", tap.getStringExtra("batchId"));
    }

    @Test
    public void tappedDealNotificationOpensTheProductPage() throws Exception {
        Notification shown = push("routeName", "dealDetail", "dealId", "102", "title", "t", "body", "b", "batchId", "b9");
        // Sending the PendingIntent must lead first to MainActivity and then to
        // ProductDetailActivity. followNext is taken twice, in that order.
        shown.contentIntent.send();
        assertEquals(MainActivity.class, AppRunner.followNext().getClass());
        Activity product = AppRunner.followNext();
        assertEquals(ProductDetailActivity.class, product.getClass());
        FlutterView view = AppRunner.flutterView(product);
        // The first event on the channel is the product map: id 102 and uuid "b9" come from the
        // push's dealId and batchId, and from marks the notification path.
        view.listen("com.garterel.promo.diskon/sendProductToFlutter", null);
        Map<?, ?> sent = (Map<?, ?>) view.getEvents("com.garterel.promo.diskon/sendProductToFlutter").get(0);
        assertEquals(102, sent.get("id"));
        assertEquals("b9", sent.get("uuid"));
        assertEquals("notification", sent.get("from"));
    }

    @Test
    public void trayLaunchOpensTheFlashSale() {
        // This intent has only routeName and batchId, as the tray gives them, with no from extra.
        // flashGo must route through MainActivity to FlashChannelActivity.
        Intent tray = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("routeName", "flashGo").putExtra("batchId", "b3");
        AppRunner.launch(SplashActivity.class, tray);
        assertEquals(MainActivity.class, AppRunner.followNext().getClass());
        assertEquals(FlashChannelActivity.class, AppRunner.followNext().getClass());
    }
}
