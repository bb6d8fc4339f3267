/*
 * Tests own-server ads end to end. A package installed through the shadow PackageManager feeds the
 * install filter, init fetches FLASHGO_NEW.json from the backend stub, and the factory answers
 * only the AdViewIds call, recording each unit with its requested width and height. The test then
 * loads FLASHGO_DIALOG, binds its view and clicks it twice. It compares the stub store's
 * impression and click counters with their earlier values and checks the activity the click
 * starts.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdConfig;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewBinders;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewIds;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdmobAppInstallAd;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliOwnAd;
import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import stubs.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Own-server ads for a host that lays them out, their install filters and their pings. */
@RunWith(RobolectricTestRunner.class)
public class OwnAdLoaderTest {

    @Test
    public void ownAdsAreFilteredBoundAndPingTheirTrackersOnce() {
        Store store = AppRunner.backend().state();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.shopee.id";
        // Installing this package is what excludes ad 4, whose filter forbids it.
        shadowOf(app.getPackageManager()).installPackage(shop);
        AdsFacade.init(app, false, () -> new Request.Builder().url("http://ads-config.example/news/FLASHGO_NEW.json").build());
        final List<String> seen = new ArrayList<>();
        BaliNativeAd.setAdFactory(new BaliNativeAd.AdFactory() {
            public BaliOwnAd createAd(String unit, BaliOwnAd.BaliOwnAdParams p) { return null; }
            public AdmobAppInstallAd createAd(String unit, AdmobAppInstallAd.AdmobAppInstallParams p) { return null; }
            public AdConfig createAd(String unit, AdConfig.AdConfigBuilder b) { return null; }
            public AdViewBinders createAd(String unit, AdViewBinders.ViewIdMap p) { return null; }
            public AdViewIds createAd(String unit, AdViewIds.AdViewIdsBuilder p, int w, int h) {
                seen.add(unit + " " + w + "x" + h);
                // The ids map the ad's title, description and action onto title, body and social
                // in the shared feed layout.
                AdViewIds ids = new AdViewIds();
                ids.layoutId = R.layout.facebook_native_feed_ad;
                ids.titleId = R.id.title;
                ids.descriptionId = R.id.body;
                ids.actionId = R.id.social;
                return ids;
            }
        });
        AppRunner.settle();
        // Counters are read before loading, so the asserts below check the change and not an
        // absolute count.
        int shown = store.adEvents("impression:1"), clicked = store.adEvents("click:1");

        BaliNativeAd.loadAd("FLASHGO_DIALOG");
        AppRunner.settle();
        // Ad 4 must not be installed next to com.shopee.id, so only ad 1 (for every slot) is left.
        assertEquals("[FLASHGO_DIALOG 690x300]", seen.toString());
        BaliNativeAd ad = BaliNativeAd.getAd("FLASHGO_DIALOG");
        // getAd takes the ad out of the cache, so hasAd turns false while the returned ad stays
        // usable.
        assertFalse(BaliNativeAd.hasAd("FLASHGO_DIALOG"));
        assertEquals("own_flashgo_dialog", ad.getAdInfo().getId());
        final List<String> calls = new ArrayList<>();
        ad.setImpressionListener(new BaliNativeAd.ImpressionListener() {
            public void onImpression() { calls.add("impression"); }
            public void onClick() { calls.add("click"); }
        });
        View view = ad.getView();
        // The second getView call is the second impression that the listener hears below.
        ad.getView();
        assertEquals("[Cashback 20% Semua Toko, Lihat, Kumpulkan koin dan tukar dengan pulsa]",
                AppRunner.texts(view).subList(0, 3).toString());
        view.performClick();
        view.performClick();
        AppRunner.settle();
        // The listener hears each impression and click, twice each, while the store below counts
        // one of each, so the trackers are pinged only once per ad.
        assertEquals("[impression, impression, click, click]", calls.toString());
        assertEquals(shown + 1, store.adEvents("impression:1"));
        assertEquals(clicked + 1, store.adEvents("click:1"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("http://promo-site.example/ads/cashback.html", open.getDataString());
        // The flag is tested by mask because other flags may be set alongside it.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
