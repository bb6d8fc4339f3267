/*
 * Checks work the app does outside any single screen: fetching the interest catalogue for each
 * signed-in user, logging analytics events and crash reports, and refreshing the seller package
 * table the Flutter page queries. loggedEvents reads the private events list of the
 * FirebaseAnalytics class by reflection and returns each bundle's "event" entry. It therefore
 * depends on that class having such a field. Every test runs after AppRunner.backend() has been
 * called once for the class.
 */
package com.garterel.promo.diskon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.garterel.promo.diskon.activity.FlutterViewActivity;
import com.garterel.promo.diskon.activity.MainActivity;
import com.garterel.promo.diskon.data.InterestManager;
import com.garterel.promo.diskon.data.InterestRepository;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.view.FlutterView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's background services: interest catalogue, analytics and crash reports, seller packages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Method channel name the Flutter page uses to ask whether a seller's app is installed.
     */
    private static final String CHECK = "com.garterel.promo.diskon/checkAppIsExist";

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    /** The events the app has logged to Firebase Analytics, by name. */
    @SuppressWarnings("unchecked")
    private static List<String> loggedEvents() throws Exception {
        // getDeclaredField throws NoSuchFieldException if there is no such field, so the test
        // fails instead of seeing an empty list.
        Field events = FirebaseAnalytics.class.getDeclaredField("events");
        events.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Bundle event : (List<Bundle>) events.get(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()))) {
            names.add(event.getString("event"));
        }
        return names;
    }

    @Test
    public void interestCatalogueIsFetchedForEachSignedInUser() {
        AppRunner.signIn("fb-50", "Nia");
        AppRunner.settle();
        // the user has chosen no interests yet: all the catalogue's are offered
        assertEquals(9, InterestManager.getInstance().getInterestsToChoose().size());
        // A one-element array lets the lambda record the callback's result.
        final boolean[] saved = new boolean[1];
        InterestRepository.getInstance(RuntimeEnvironment.getApplication())
                .uploadInterests(new ArrayList<>(Arrays.asList(1, 3)), ok -> saved[0] = ok);
        AppRunner.settle();
        assertTrue(saved[0]);
        // Signing the same user in again fetches the catalogue again. With interests 1 and 3
        // saved, nothing is left to choose.
        AppRunner.signIn("fb-50", "Nia");
        AppRunner.settle();
        assertEquals(Collections.emptyList(), InterestManager.getInstance().getInterestsToChoose());
    }

    @Test
    public void analyticsAndCrashReportsReachFirebase() throws Exception {
        AppRunner.settle();
        // start_app must already be logged before any activity is launched here.
        assertTrue(loggedEvents().contains("start_app"));
        // A launch marked from "notification" must log notification_click.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("from", "notification").putExtra("routeName", "home").putExtra("batchId", "b1");
        AppRunner.launch(MainActivity.class, tap);
        assertTrue(loggedEvents().contains("notification_click"));
        // Clearing the log makes get(0) the report for the crash sent below.
        ShadowLog.clear();
        AnalyticsTracker.getInstance().reportCrash(new IllegalStateException("boom"));
        AppRunner.settle();
        assertEquals("boom", ShadowLog.getLogsForTag("Crashlytics").get(0).throwable.getMessage());
    }

    @Test
    public void sellerPackagesComeFromTheBackend() {
        PackageInfo shopee = new PackageInfo();
        shopee.packageName = "com.shopee.id";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(shopee);
        Activity page = AppRunner.launch(FlutterViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlutterViewActivity.class).putExtra("route", "myIncomes"));
        FlutterView view = AppRunner.flutterView(page);
        // seller 2 is Lazada in the app's built-in table and Shopee on the backend; the first ask refreshes it
        view.invokeMethod(CHECK, "checkApkExist", Collections.singletonMap("packageId", 2));
        AppRunner.settle();
        // The second ask answers from the refreshed table: id 2 maps to com.shopee.id, installed
        // above, so the result is true.
        assertEquals(true, view.invokeMethod(CHECK, "checkApkExist", Collections.singletonMap("packageId", 2)));
    }
}
