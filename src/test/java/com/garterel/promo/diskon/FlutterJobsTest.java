/*
 * Robolectric tests open each Flutter-hosting screen the way the app does: through AppRouter, a
 * static start or openWithParams helper, or a method call from another Flutter page. They then
 * check the FlutterView's route and the traffic on channels named with the CH prefix. follow()
 * takes the next started screen and fails unless it is of the expected class, so each test moves
 * from screen to screen in start order. Calls from Flutter into native code go through
 * invokeMethod with argument maps built by args(). Data the native side sends to Flutter is read
 * back from getEvents after listen. The web page and share tests check the WebView shadow and the
 * started Intent instead.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import com.garterel.promo.diskon.activity.DealHistoryActivity;
import com.garterel.promo.diskon.activity.FlutterViewActivity;
import com.garterel.promo.diskon.activity.NewsDetailActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.activity.QAPageActivity;
import com.garterel.promo.diskon.activity.SettingsActivity;
import com.garterel.promo.diskon.activity.WebViewActivity;
import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.model.ArticleInfo;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.AppRouter;

import io.flutter.view.FlutterView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Flutter hosts (detail pages, history, Q&A, settings, generic page), the web page and the Flutter channels. */
@RunWith(RobolectricTestRunner.class)
public class FlutterJobsTest {
    /**
     * Every channel name is this prefix plus the channel's own name, for example CH + "goBack".
     */
    private static final String CH = "com.garterel.promo.diskon/";

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /**
     * Reads keys and values in turns, so args("sex", false) gives {sex=false}; an odd count throws
     * ArrayIndexOutOfBoundsException at kv[i + 1], a non-String key throws ClassCastException, and
     * a repeated key keeps its last value.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen a page is opened from. */
    private static Activity screen() {
        // A bare activity, built and taken through its setup, so pages are started from an
        // activity rather than from the application context.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent nextStarted() {
        // Each call removes the oldest recorded start from the application's queue and returns
        // null when there is none.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Activity follow(Class<?> expected) {
        // Fails with the actual class in the message, so a route that opens the wrong screen is
        // reported there.
        Activity next = AppRunner.followNext();
        assertEquals(expected, next.getClass());
        return next;
    }

    @Test
    public void productDetailSendsTheDealToFlutter() {
        // The route carries the deal id as the string "101", while the check below expects the
        // number 101 in the map sent to Flutter.
        AppRouter.openRoute(screen(), new WidgetInfo("home"), RouteInfo.dealDetail("101"));
        Activity page = follow(ProductDetailActivity.class);
        FlutterView view = AppRunner.flutterView(page);
        assertEquals("productDetail", view.getRoute());
        assertEquals(View.VISIBLE, ((View) view.getParent()).getVisibility());
        // The native side sends the deal only once something listens, so listen must come before
        // getEvents; index 0 is the first message.
        view.listen(CH + "sendProductToFlutter", null);
        Map<?, ?> sent = (Map<?, ?>) view.getEvents(CH + "sendProductToFlutter").get(0);
        assertEquals(101, sent.get("id"));
        // The key set must be exactly these four, so an extra or missing field fails even when the
        // id is right.
        assertEquals(new HashSet<>(Arrays.asList("id", "uuid", "from", "kw")), sent.keySet());
    }

    @Test
    public void newsDetailSendsTheArticleToFlutter() {
        NewsDetailActivity.openWithParams(screen(), new ArticleInfo(501, "imp-1", "explore", "sepatu"));
        FlutterView view = AppRunner.flutterView(follow(NewsDetailActivity.class));
        assertEquals("artical", view.getRoute());
        view.listen(CH + "sendNewsToFlutter", null);
        // Map equality compares content, so every field of the ArticleInfo must arrive under its
        // key with the same value and type; 501 must stay an Integer.
        assertEquals(args("id", 501, "uuid", "imp-1", "from", "explore", "kw", "sepatu"),
                view.getEvents(CH + "sendNewsToFlutter").get(0));
    }

    @Test
    public void browsingHistoryOpensFromFlutterAndClosesWithTheApp() {
        QAPageActivity.start(screen());
        FlutterView qa = AppRunner.flutterView(follow(QAPageActivity.class));
        // The native handler returns the route it was given, so the call's result echoes
        // "/browsingHistory".
        assertEquals("/browsingHistory", qa.invokeMethod(CH + "goToNative", "goToActivity", args("route", "/browsingHistory")));
        Activity history = follow(DealHistoryActivity.class);
        assertEquals("dealHistory", AppRunner.flutterView(history).getRoute());
        assertEquals(View.VISIBLE, ((View) AppRunner.flutterView(history).getParent()).getVisibility());
        // The static exitApp finishes the history page without any reference to its instance.
        com.garterel.promo.diskon.activity.DealHistoryObserver.exitApp();
        assertTrue(history.isFinishing());
    }

    @Test
    public void qaPageGoesBack() {
        SettingsActivity.start(screen());
        FlutterView settings = AppRunner.flutterView(follow(SettingsActivity.class));
        // The Q&A page is reached from settings through the same goToActivity call; its Flutter
        // route is "QA".
        settings.invokeMethod(CH + "goToNative", "goToActivity", args("route", "/qa"));
        Activity qa = follow(QAPageActivity.class);
        assertEquals("QA", AppRunner.flutterView(qa).getRoute());
        AppRunner.flutterView(qa).invokeMethod(CH + "goBack", "goBack", null);
        assertTrue(qa.isFinishing());
    }

    @Test
    public void settingsChangesTheGender() {
        SettingsActivity.start(screen());
        Activity settings = follow(SettingsActivity.class);
        FlutterView view = AppRunner.flutterView(settings);
        assertEquals("settings", view.getRoute());
        // Sends false so that it differs from the default of true used in the read below; reading
        // false therefore proves the preference was written.
        view.invokeMethod(CH + "sexChanged", "sexChanged", args("sex", false));
        AppRunner.settle();
        assertEquals(false, SharedPrefs.getPref(settings, AppConstants.flutterSexKey, true));
        view.invokeMethod(CH + "goBack", "goBack", null);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void flutterViewShowsTheRouteItWasStartedWith() {
        FlutterViewActivity.start(screen(), "myIncomes");
        FlutterView view = AppRunner.flutterView(follow(FlutterViewActivity.class));
        assertEquals("myIncomes", view.getRoute());
        assertEquals(View.VISIBLE, ((View) view.getParent()).getVisibility());
    }

    @Test
    public void webPageLoadsTheLinkOfAnH5Route() {
        // The route's type is "app-in" and it has a link, so it opens the web page, whose title is
        // the route's "Syarat" and whose WebView loads that link.
        AppRouter.openRoute(screen(), new WidgetInfo("home"),
                new RouteInfo("", "Syarat", "", "app-in", "http://promo-site.example/terms.html"));
        Activity web = follow(WebViewActivity.class);
        assertTrue(AppRunner.texts(web).contains("Syarat"));
        assertEquals("http://promo-site.example/terms.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.back_btn).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void flutterChannelsReachNativeActions() {
        FlutterViewActivity.start(screen(), "myIncomes");
        FlutterView view = AppRunner.flutterView(follow(FlutterViewActivity.class));
        // Called only to reach the handler; its result is not checked.
        view.invokeMethod(CH + "gaid", "gaid", null);
        // A package under the share target's name is installed in the shadow package manager, so
        // the share call finds its target present.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsapp);
        // The share reward flag must start false, so its being true at the end shows the share set
        // it.
        assertFalse(AccountManager.getInstance().isShareRewardPending());
        // The file is never created here; only its path is handed to the share call.
        String image = new File(app().getFilesDir(), "share.png").getPath();
        // The share call returns "success" and starts an intent aimed at the target package.
        assertEquals("success", view.invokeMethod(CH + "share", "WhatsApp", args("url", image, "msg", "Promo!")));
        Intent shared = nextStarted();
        assertEquals("com.whatsapp", shared.getComponent().getPackageName());
        // The path under getFilesDir() must come back as a content URI with authority
        // com.garterel.promo.diskon.provider and path files/share.png.
        assertEquals("content://com.garterel.promo.diskon.provider/files/share.png",
                shared.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("Promo!", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(AccountManager.getInstance().isShareRewardPending());
    }

    @Test
    public void homeFromFlutterClosesTheDetailPages() {
        ProductDetailActivity.openWithParams(screen(), new ArticleInfo(101, "u", "home"));
        Activity product = follow(ProductDetailActivity.class);
        NewsDetailActivity.openWithParams(screen(), new ArticleInfo(501, "u", "home"));
        Activity news = follow(NewsDetailActivity.class);
        AppRunner.receiversGetTheirActivity(product, news);
        // The "home" route is sent only from the news page, yet both detail pages must finish, the
        // product page included.
        AppRunner.flutterView(news).invokeMethod(CH + "goToNative", "goToActivity", args("route", "home"));
        AppRunner.settle();
        assertTrue(product.isFinishing());
        assertTrue(news.isFinishing());
    }
}
