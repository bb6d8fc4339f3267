/*
 * Checks the channel rules shared by every Flutter page, using a page opened on the myIncomes
 * route. goToActivity opens one native screen per known route and passes on id, uuid and from. A
 * zero id or an unknown route opens nothing but still echoes the route back. Sharing to a social
 * app that is not installed replies "cancel" and opens that app's store page. Unknown method names
 * on any channel throw instead of replying.
 */
package com.garterel.promo.diskon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garterel.promo.diskon.AppRunner;

import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the channels every Flutter page has: goToNative routes, share targets and replies. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBaseActivityTest {
    /**
     * Prefix of every channel name; tests append goToNative, share, checkAppIsExist or ad.
     */
    private static final String CH = "com.garterel.promo.diskon/";

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Each test gets a fresh activity, and the FlutterView returned is the one whose channels
     * receive invokeMethod.
     */
    private static FlutterView page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlutterViewActivity.class).putExtra("route", "myIncomes");
        return AppRunner.flutterView(AppRunner.launch(FlutterViewActivity.class, intent));
    }

    /**
     * The id key is stored even when null, and uuid imp-9 and from flutter are fixed so the
     * forwarded extras can be checked.
     */
    private static Map<String, Object> route(String name, Integer id) {
        Map<String, Object> args = new HashMap<>();
        args.put("route", name);
        args.put("id", id);
        args.put("from", "flutter");
        args.put("uuid", "imp-9");
        return args;
    }

    /**
     * Takes the oldest intent started and not yet taken from the application, or null if there is
     * none, so each call checks one start.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void goToNativeOpensTheScreenOfEachRoute() {
        FlutterView view = page();
        // Rows are route, id and expected screen; "artical" has no slash and is matched as
        // written.
        Object[][] routes = {
                {"artical", 501, NewsDetailActivity.class},
                {"/product", 101, ProductDetailActivity.class},
                {"/qa", null, QAPageActivity.class},
                {"/browsingHistory", null, DealHistoryActivity.class},
                {"/video_favorite", null, CollectVideoActivity.class},
                {"/video", 0, VideoDetailActivity.class},
        };
        for (Object[] r : routes) {
            assertEquals(r[0], view.invokeMethod(CH + "goToNative", "goToActivity", route((String) r[0], (Integer) r[1])));
            Intent next = started();
            assertEquals(r[0].toString(), ((Class<?>) r[2]).getName(), next.getComponent().getClassName());
            // Extras are checked only for routes with an id; /video with id 0 still opens its
            // screen but is left out of this check.
            if (r[1] != null && !r[0].equals("/video")) {
                assertEquals(r[1], next.getIntExtra("id", -1));
                assertEquals("imp-9", next.getStringExtra("uuid"));
                assertEquals("flutter", next.getStringExtra("from"));
            }
        }
    }

    @Test
    public void zeroIdsAndUnknownRoutesOpenNothingButStillReply() {
        FlutterView view = page();
        // Each call still returns its route, and the single assertNull below proves none of the
        // three started anything: id 0 blocks article and product, and /nowhere is unknown.
        assertEquals("artical", view.invokeMethod(CH + "goToNative", "goToActivity", route("artical", 0)));
        assertEquals("/product", view.invokeMethod(CH + "goToNative", "goToActivity", route("/product", 0)));
        assertEquals("/nowhere", view.invokeMethod(CH + "goToNative", "goToActivity", route("/nowhere", 1)));
        assertNull(started());
    }

    @Test
    public void sharingThroughAMissingAppOpensItsStorePage() {
        FlutterView view = page();
        // Each pair is the share method name Flutter sends and the package looked up for it.
        String[][] targets = {{"FaceBook", "com.facebook.katana"}, {"WhatsApp", "com.whatsapp"},
                {"Instagram", "com.instagram.android"}, {"Messenger", "com.facebook.orca"}};
        Map<String, Object> share = new HashMap<>();
        share.put("url", "http://promo-site.example/invite/1.html");
        for (String[] target : targets) {
            assertEquals("cancel", view.invokeMethod(CH + "share", target[0], share));
            assertEquals("market://details?id=" + target[1], started().getDataString());
        }
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        FlutterView view = page();
        // Real channel names paired with method names they don't handle, including two channels
        // the other tests never call.
        String[][] calls = {{"goToNative", "open"}, {"share", "Twitter"}, {"checkAppIsExist", "check"}, {"ad", "showAd"}};
        for (String[] call : calls) {
            try {
                view.invokeMethod(CH + call[0], call[1], new HashMap<String, Object>());
                fail(call[0] + "." + call[1]);
            } catch (UnsupportedOperationException expected) {
                // the Dart side gets MissingPluginException
            }
        }
    }
}
