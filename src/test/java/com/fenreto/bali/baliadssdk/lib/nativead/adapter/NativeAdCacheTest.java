/*
 * Tests BaliNativeAd loading against a fixed cached config. GROUPS has a MOPUB unit at priority 1
 * and an FB unit at priority 2, NEVER has one FB unit with chance 0, and every unit expires after
 * 60 seconds. host runs before each test: it stores that config, points init at a failing URL,
 * gives a factory that only builds FB layouts, and records each request, track and load in events.
 * The tests then drive loads and read events, getAd and hasAd.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdConfig;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewBinders;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdViewIds;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.AdmobAppInstallAd;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliOwnAd;
import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading a placement group by group, the chance of a unit, expiry and the request events. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdCacheTest {
    /**
     * Tail of one unit: %s takes the chance and %d the priority, and every unit gets
     * AdExpireInSeconds 60. For example, String.format(UNIT, 0, 1) yields chance 0 at priority 1.
     */
    private static final String UNIT = "\"AdPlacementChance\":%s,\"AdExpireInSeconds\":60,\"AdPlacementPriority\":%d}";
    /**
     * The MOPUB unit ranks first, so the fallback test shows that a group yielding nothing passes
     * on to the next priority.
     */
    private static final String CONFIG = "{\"AdUnitDetails\":{"
            + "\"GROUPS\":[{\"AdPlacementType\":\"MOPUB\",\"AdPlacementId\":\"mp_groups\"," + String.format(UNIT, 1, 1)
            + ",{\"AdPlacementType\":\"FB\",\"AdPlacementId\":\"fb_groups\"," + String.format(UNIT, 1, 2) + "],"
            + "\"NEVER\":[{\"AdPlacementType\":\"FB\",\"AdPlacementId\":\"fb_never\"," + String.format(UNIT, 0, 1) + "]}}";

    /**
     * An instance field, so each test starts with an empty list, because JUnit creates a new
     * instance for each test.
     */
    private final List<String> events = new ArrayList<>();

    /** A host that lays out Facebook ads only, as a previous session's cached config is read and the server is down. */
    @Before
    public void host() {
        AppRunner.backend();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("baliads_global", Context.MODE_PRIVATE).edit().putString("ads_config", CONFIG).commit();
        AdsFacade.init(app, false, () -> new Request.Builder().url("http://ads-config.example/news/DOWN.json").build());
        BaliNativeAd.setAdFactory(new BaliNativeAd.AdFactory() {
            public BaliOwnAd createAd(String unit, BaliOwnAd.BaliOwnAdParams p) { return null; }
            public AdmobAppInstallAd createAd(String unit, AdmobAppInstallAd.AdmobAppInstallParams p) { return null; }
            public AdViewIds createAd(String unit, AdViewIds.AdViewIdsBuilder p, int w, int h) { return null; }
            public AdViewBinders createAd(String unit, AdViewBinders.ViewIdMap p) { return null; }
            // Only the FB builder returns a layout, title id included; every other factory method
            // returns null.
            public AdConfig createAd(String unit, AdConfig.AdConfigBuilder b) {
                return b.setLayoutId(R.layout.facebook_native_feed_ad).setTitleId(R.id.title).build();
            }
        });
        BaliNativeAd.setEventListener(new BaliNativeAd.AdEventListener() {
            public void onAdRequested(String requestId, String unit, AdUnitConfig info) { events.add("begin " + info.getId()); }
            public void onAdTracked(String requestId, String unit, AdUnitConfig info, boolean ok, long ms, String error) { events.add("end " + info.getId() + " " + ok); }
            public void onAdLoaded(String unit, AdUnitConfig info, boolean timedOut) { events.add("loaded " + info.getId() + " " + timedOut); }
        });
        // Runs the pending startup work, including the failing fetch, before each test starts.
        AppRunner.settle();
    }

    @Test
    public void aGroupThatYieldsNothingFallsToTheNextOneLoadAtATime() {
        final List<String> done = new ArrayList<>();
        BaliNativeAd.loadAd("GROUPS", () -> done.add("first"));
        // The padded name reaches the same placement as "GROUPS". Both callbacks run in call
        // order, yet events show only one FB request, so the two calls share one load.
        BaliNativeAd.loadAd(" GROUPS ", () -> done.add("second"));
        AppRunner.settle();
        assertEquals("[first, second]", done.toString());
        // MOPUB has no binder from this host: no request, an empty result; the FB unit of group 2 loads once.
        assertEquals("[loaded mp_groups false, begin fb_groups, end fb_groups true, loaded fb_groups false]", events.toString());
        BaliNativeAd ad = BaliNativeAd.getAd("GROUPS");
        assertEquals("fb_groups", ad.getAdInfo().getId());
        // The bound view carries the FB ad's title, laid out with the host's
        // facebook_native_feed_ad layout.
        assertTrue(AppRunner.texts(ad.getView()).contains("Ad fb_groups"));
        // getAd hands the ad out and removes it, so hasAd is false afterwards.
        assertFalse(BaliNativeAd.hasAd("GROUPS"));
    }

    @Test
    public void aUnitWithChanceZeroNeverLoads() {
        final boolean[] done = {false};
        // The done callback still runs although no unit is tried, so a caller waiting on loadAd is
        // released.
        BaliNativeAd.loadAd("NEVER", () -> done[0] = true);
        AppRunner.settle();
        assertTrue(done[0]);
        assertEquals("[]", events.toString());
        assertNull(BaliNativeAd.getAd("NEVER"));
    }

    @Test
    public void anAdPastItsExpiryIsDroppedAndAFreshOneLoads() {
        BaliNativeAd.loadAd("GROUPS");
        AppRunner.settle();
        assertTrue(BaliNativeAd.hasAd("GROUPS"));
        // 61 seconds passes the 60-second AdExpireInSeconds; idling the main looper alone drops
        // the cached ad, with no call into BaliNativeAd.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(BaliNativeAd.hasAd("GROUPS"));
        // A load after expiry starts again from the groups and yields a new ad, as the non-null
        // getAd shows.
        BaliNativeAd.loadAd("GROUPS");
        AppRunner.settle();
        assertNotNull(BaliNativeAd.getAd("GROUPS"));
    }
}
