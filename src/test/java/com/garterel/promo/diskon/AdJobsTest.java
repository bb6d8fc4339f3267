/*
 * Checks the app's native ads under Robolectric against the shared stub backend. Launching
 * MainActivity loads the ad config, and after that the home, recommend and explore lists, the
 * reward dialogs and the Flutter screens show filled ads. Ad content is read as the visible texts
 * of the views holding it. Reported events are read back from the bundles FirebaseAnalytics
 * recorded, so tests check both what a user sees and what was logged. Every test launches
 * MainActivity first because its setup prepares the ads.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;
import com.garterel.promo.diskon.activity.BaseActivity;
import com.garterel.promo.diskon.adapter.ExploreAdapter;
import com.garterel.promo.diskon.adapter.HomePageAdapter;
import com.garterel.promo.diskon.adapter.RecommendDealAdapter;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.activity.ProductDetailActivity;
import com.garterel.promo.diskon.model.ArticleInfo;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.view.CheckInDialog;
import com.garterel.promo.diskon.view.CoinPrompt;
import com.garterel.promo.diskon.view.LoginSuccessDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.view.FlutterView;

/**
 * The app's native ads: MainActivity's setup (config from the backend, host factory), the lists,
 * dialogs and Flutter screens that show them, and the events they report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class AdJobsTest {
    /**
     * Method channel name the Flutter side uses for ad calls.
     */
    private static final String AD = "com.garterel.promo.diskon/ad";

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    private static MainActivity main() {
        Context c = RuntimeEnvironment.getApplication();
        // Presets the login, gender and interest flags so that MainActivity opens on its tabs.
        SharedPrefs.putPref(c, "KEY_HAS_OPERATED_LOGIN", true);
        SharedPrefs.putPref(c, "key.gender", "male");
        SharedPrefs.putPref(c, "key_has_selected_interest", true);
        return AppRunner.launch(MainActivity.class, new Intent(c, MainActivity.class));
    }

    /** The analytics events logged so far, as "name:AdPlacementId". */
    private static List<String> adEvents() throws ReflectiveOperationException {
        // Reads the private events list from FirebaseAnalytics, where each bundle names the event
        // and its placement.
        Field f = FirebaseAnalytics.class.getDeclaredField("events");
        f.setAccessible(true);
        List<String> names = new ArrayList<>();
        // Iterates over a copy so that events logged meanwhile cannot disturb the loop.
        for (Bundle b : new ArrayList<>((List<Bundle>) f.get(FirebaseAnalytics.getInstance(null)))) {
            names.add(b.getString("event") + ":" + b.getString("AdPlacementId"));
        }
        return names;
    }

    /** The shown list of the main screen whose adapter is of this class. */
    private static RecyclerView list(View v, Class<?> adapter) {
        // isShown holds only when the view and all its ancestors are visible, so lists on hidden
        // tabs are passed over. Empty lists are skipped too.
        if (v instanceof RecyclerView && v.isShown() && adapter.isInstance(((RecyclerView) v).getAdapter())
                && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i), adapter);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> row(MainActivity main, Class<?> adapter, int position) {
        RecyclerView list = list(main.getWindow().getDecorView(), adapter);
        // Scrolls the row into view and settles so it is bound before its texts are read. A row
        // that was never laid out would come back null.
        list.scrollToPosition(position);
        AppRunner.settle();
        return AppRunner.texts(list.getLayoutManager().findViewByPosition(position));
    }

    /**
     * MainActivity's setup fetches the config; FLASHGO_FEED's ad (own ads
     * asked first, the FB unit of the next group fills) takes deal row 5 of the home, recommend and explore
     * lists; the home one reports its impression and click.
     */
    @Test
    public void feedAdsFillTheListsAndReportImpressionAndClick() throws Exception {
        MainActivity main = main();
        // The texts hold every field of the filled ad for placement fb_flashgo_feed, in view
        // order.
        List<String> home = row(main, HomePageAdapter.class, 13);
        assertEquals("[Ad fb_flashgo_feed, Sponsored, AdChoices, Placement fb_flashgo_feed,"
                + " Sponsored by placement fb_flashgo_feed, Learn More]", home.toString());
        RecyclerView homeList = list(main.getWindow().getDecorView(), HomePageAdapter.class);
        // Tapping the ad's title is what reports the click.
        homeList.getLayoutManager().findViewByPosition(13).findViewById(R.id.title).performClick();
        AppRunner.settle();
        List<String> events = adEvents();
        assertTrue(events.toString(), events.contains("ad_impression_conversion:fb_flashgo_feed")
                && events.contains("ad_click_conversion:fb_flashgo_feed"));
        AppRunner.clickTab(main, "Rekomendasi");
        assertTrue(row(main, RecommendDealAdapter.class, 5).contains("Ad fb_flashgo_feed"));
        AppRunner.clickTab(main, "Jelajah");
        // Lets half a second pass on the explore tab before its list is read.
        AppRunner.pass(500);
        assertTrue(row(main, ExploreAdapter.class, 5).contains("Ad fb_flashgo_feed"));
    }

    /** With the config server down, MainActivity preloads its placements from the config a past session stored. */
    @Test
    public void configServerDownPreloadsThePlacementsFromTheStoredConfig() {
        // A config saved by an earlier session in the ad SDK's preferences, with one FB placement
        // for FLASHGO_SPLASH.
        RuntimeEnvironment.getApplication().getSharedPreferences("baliads_global", Context.MODE_PRIVATE).edit()
                .putString("ads_config", "{\"AdUnitDetails\":{\"FLASHGO_SPLASH\":[{\"AdPlacementType\":\"FB\","
                        + "\"AdPlacementId\":\"fb_flashgo_splash\",\"AdPlacementChance\":1}]}}").commit();
        // The config endpoint is down only for the launch, and the finally block restores it for
        // the other tests.
        AppRunner.backend().setDown("/news/FLASHGO_NEW.json", true);
        try {
            main();
        } finally {
            AppRunner.backend().setDown("/news/FLASHGO_NEW.json", false);
        }
        // The preloaded splash ad comes from that stored placement.
        assertEquals("fb_flashgo_splash", BaliNativeAd.getAd("FLASHGO_SPLASH").getAdInfo().getId());
    }

    /** The check-in, login-reward and coin dialogs each show their placement's ad. */
    @Test
    public void dialogsShowTheirPlacementsAds() {
        MainActivity main = main();
        CheckInDialog checkIn = new CheckInDialog.Builder(main).setCoinAmount(50).build();
        checkIn.show();
        AppRunner.settle();
        // The check-in and login-reward dialogs both fill their ad_fl frame from the toast
        // placement.
        assertTrue(AppRunner.texts((View) checkIn.findViewById(R.id.ad_fl)).contains("Ad fb_flashgo_toast"));
        LoginSuccessDialog login = new LoginSuccessDialog.LoginSuccessDialogBuilder(main).setAmount(800).build();
        login.show();
        AppRunner.settle();
        assertTrue(AppRunner.texts((View) login.findViewById(R.id.ad_fl)).contains("Ad fb_flashgo_toast"));
        new CoinPrompt(main).attachView();
        AppRunner.settle();
        // CoinPrompt's ad is found among the texts of all windows and comes from the dialog
        // placement.
        assertTrue(AppRunner.windowTexts().contains("Ad fb_flashgo_dialog"));
    }

    /** Flutter's ad channel prepares and checks a placement (an AdMob unit); its platform view shows the ad, reports its click until disposed, and the next one loads. */
    @Test
    public void flutterAdChannelAndPlatformView() throws Exception {
        MainActivity main = main();
        ProductDetailActivity.openWithParams(main, new ArticleInfo(101, "u", "home"));
        Activity product = AppRunner.followNext();
        Field f = BaseActivity.class.getDeclaredField("flutterView");
        f.setAccessible(true);
        FlutterView flutter = (FlutterView) f.get(product);
        Map<String, Object> unit = new HashMap<>();
        unit.put("unitId", "FLASHGO_PRODUCT");
        while (BaliNativeAd.getAd("FLASHGO_PRODUCT") != null) {
            // another test's preload may have left one in this JVM
        }
        // Before prepareAd there is no ad for the unit.
        assertEquals(false, flutter.invokeMethod(AD, "checkHasAd", unit));
        // with no ad to fill, the platform view is an empty view
        assertEquals(0, AppRunner.texts(flutter.createPlatformView("com.garterel.promo.diskon/adview", 0, unit).getView()).size());
        // prepareAd answers success at once, and the load itself completes on settle.
        assertEquals("success", flutter.invokeMethod(AD, "prepareAd", unit));
        AppRunner.settle();
        assertEquals(true, flutter.invokeMethod(AD, "checkHasAd", unit));
        PlatformView adView = flutter.createPlatformView("com.garterel.promo.diskon/adview", 1, unit);
        List<String> texts = AppRunner.texts(adView.getView());
        // The prepared unit is an AdMob ad, with its install call to action.
        assertTrue(texts.toString(), texts.contains("Ad admob_flashgo_product") && texts.contains("Install"));
        adView.getView().findViewById(R.id.call_to_action).performClick();
        // The order is click, dispose, then click again. Only the first click is reported, as the
        // count of one shows.
        adView.dispose();
        adView.getView().findViewById(R.id.call_to_action).performClick();
        AppRunner.settle();
        assertEquals(1, java.util.Collections.frequency(adEvents(), "ad_click_conversion:admob_flashgo_product"));
        // Showing the ad used it, yet checkHasAd is true again, so the next ad has loaded.
        assertEquals(true, flutter.invokeMethod(AD, "checkHasAd", unit));
    }
}
