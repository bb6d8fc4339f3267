/*
 * Tests an AdMob unit served from a cached config while the first fetch fails, then a retry that
 * succeeds. The host sets an AdMob app id and an AdFactory in which only the BaliOwnAd and
 * AdmobAppInstallAd methods return builders. The loaded ad's view is checked through its texts. As
 * in the config tests, reassigning name[0] makes the 30-minute retry request another file. The
 * fetches list records only failures and completions.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An AdMob unit starts AdMob with the host's app id when the config names none, binds the
 * loaded ad into the host's layout, and from then on a config naming another AdMob app is not applied.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobNativeLoaderTest {

    @Test
    public void adMobStartsWithTheHostsAppIdAndRefusesAConfigNamingAnother() {
        AppRunner.backend();
        Context app = RuntimeEnvironment.getApplication();
        // The cached config has one ADMOB unit with AdPlacementChance 1 and no ExpireInSeconds or
        // priority.
        app.getSharedPreferences("baliads_global", Context.MODE_PRIVATE).edit().putString("ads_config",
                "{\"AdUnitDetails\":{\"SLOT\":[{\"AdPlacementType\":\"ADMOB\",\"AdPlacementId\":\"admob_slot\",\"AdPlacementChance\":1}]}}").commit();
        final String[] name = {"DOWN.json"};
        final List<String> fetches = new ArrayList<>();
        AdsFacade.registerCallback(new AdsFacade.FetchCallback() {
            public void onRequest(Request request) { }
            public void onFailure(Request request, int stage, Throwable tr) { fetches.add("failed"); }
            public void onComplete(Request request) { fetches.add("done"); }
        });
        AdsFacade.init(app, false, () -> new Request.Builder().url("http://ads-config.example/news/" + name[0]).build());
        // Set after init but before loadAd, so the id is in place when the AdMob unit first loads.
        BaliNativeAd.setAdmobAppId("ca-app-pub-0000000000000000~0000000000");
        BaliNativeAd.setAdFactory(new BaliNativeAd.AdFactory() {
            public BaliOwnAd createAd(String unit, BaliOwnAd.BaliOwnAdParams p) {
                return p.setLayoutId(R.layout.admob_install_feed_ad).setAdViewId(R.id.app_install_ad_view)
                        .setHeadlineId(R.id.headline).setStoreId(R.id.store).build();
            }
            public AdmobAppInstallAd createAd(String unit, AdmobAppInstallAd.AdmobAppInstallParams p) {
                return p.setLayoutId(R.layout.admob_native_feed_ad).setAdViewId(R.id.content_ad_view).build();
            }
            // The three remaining factory methods return null, so this host gives those ad kinds
            // nothing to lay out.
            public AdConfig createAd(String unit, AdConfig.AdConfigBuilder b) { return null; }
            public AdViewBinders createAd(String unit, AdViewBinders.ViewIdMap p) { return null; }
            public AdViewIds createAd(String unit, AdViewIds.AdViewIdsBuilder p, int w, int h) { return null; }
        });
        AppRunner.settle();
        BaliNativeAd.loadAd("SLOT");
        AppRunner.settle();
        BaliNativeAd ad = BaliNativeAd.getAd("SLOT");
        // texts lists the view's text contents in order; the pair pins what the loaded AdMob ad
        // writes into the host's layout.
        assertEquals("[Ad admob_slot, Google Play]", AppRunner.texts(ad.getView()).toString());

        // The served config names AdMob app ca-app-pub-1111111111111111~2222222222: fetched, but not applied.
        name[0] = "FLASHGO_NEW.json";
        // 30 minutes is the retry delay after the failed first fetch, so this request asks for
        // FLASHGO_NEW.json.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        AppRunner.settle();
        // The retry completes, so the new config was fetched. SLOT still keeps its single cached
        // group, and FLASHGO_FEED, which the new config defines, stays empty.
        assertEquals("[failed, done]", fetches.toString());
        assertEquals(1, AdsFacade.getAdUnitGroups("SLOT").size());
        assertTrue(AdsFacade.getAdUnitGroups("FLASHGO_FEED").isEmpty());
    }
}
