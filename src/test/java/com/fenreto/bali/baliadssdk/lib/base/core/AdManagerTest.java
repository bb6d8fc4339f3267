/*
 * Tests the ad config lifecycle. A config stored in the baliads_global preferences is served while
 * the server fails. The failed fetch is retried after 30 minutes, and the server's answer then
 * replaces the cached units and is written back. The fetch URL comes from a lambda that reads the
 * name array, so reassigning name[0] changes which file the retry requests. The FetchCallback
 * records each request, failure and completion in calls.
 */
package com.fenreto.bali.baliadssdk.lib.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenreto.bali.baliadssdk.lib.base.config.AdUnitConfig;
import com.fenreto.bali.baliadssdk.lib.base.config.AdsFacade;
import com.garterel.promo.diskon.AppRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config cache, the fetch from the config server, its grouping and its refresh. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * SLOT holds FB and OWN units at priority 1, an untyped unit at priority 1 and a lowercase
     * "fb" unit at priority 5. The asserts show the type coming back uppercased as FB.
     */
    private static final String CACHED = "{\"ExpireInSeconds\":60,\"AdUnitDetails\":{\"SLOT\":["
            + "{\"AdPlacementType\":\"fb\",\"AdPlacementId\":\"late\",\"AdPlacementPriority\":5},"
            + "{\"AdPlacementType\":\"FB\",\"AdPlacementId\":\"first\",\"AdPlacementPriority\":1},"
            + "{\"AdPlacementType\":\"\",\"AdPlacementId\":\"untyped\",\"AdPlacementPriority\":1},"
            + "{\"AdPlacementType\":\"OWN\",\"AdPlacementId\":\"second\",\"AdPlacementPriority\":1}]}}";

    /**
     * Flattens a slot into one string per group. Units are written as type:id and joined with +,
     * for example "FB:first+OWN:second".
     */
    private static List<String> ids(String slot) {
        List<String> ids = new ArrayList<>();
        for (List<AdUnitConfig> group : AdsFacade.getAdUnitGroups(slot)) {
            StringBuilder b = new StringBuilder();
            for (AdUnitConfig unit : group) b.append(b.length() == 0 ? "" : "+").append(unit.getType()).append(':').append(unit.getId());
            ids.add(b.toString());
        }
        return ids;
    }

    @Test
    public void cachedConfigServesUntilTheServerAnswersThenTheAnswerIsKeptAndRefreshed() {
        AppRunner.backend();
        Context app = RuntimeEnvironment.getApplication();
        // commit rather than apply writes the cached config at once, before init runs.
        app.getSharedPreferences("baliads_global", Context.MODE_PRIVATE).edit().putString("ads_config", CACHED).commit();
        final String[] name = {"DOWN.json"};
        final List<String> calls = new ArrayList<>();
        AdsFacade.registerCallback(new AdsFacade.FetchCallback() {
            public void onRequest(Request request) { calls.add("start " + request.url().encodedPath()); }
            public void onFailure(Request request, int stage, Throwable tr) { calls.add("failed " + stage); }
            public void onComplete(Request request) { calls.add("done"); }
        });
        AdsFacade.init(app, false, () -> new Request.Builder().url("http://ads-config.example/news/" + name[0]).build());
        AppRunner.settle();
        assertEquals(calls.toString(), "[start /news/DOWN.json, failed 2]", calls.toString());
        // Units grouped by priority, ascending; a unit without a type is dropped.
        assertEquals("[FB:first+OWN:second, FB:late]", ids("SLOT").toString());

        // A failed fetch retries after 30 minutes; the server's answer replaces the cached config and is stored.
        name[0] = "FLASHGO_NEW.json";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        AppRunner.settle();
        // At 29 minutes no new request has started: calls still holds only the first start and its
        // failure.
        assertEquals(2, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        AppRunner.settle();
        assertEquals("[start /news/FLASHGO_NEW.json, done]", calls.subList(2, 4).toString());
        // SLOT is absent from the new config, so its groups become empty instead of being kept
        // from the cache.
        assertEquals("[]", ids("SLOT").toString());
        assertEquals("[OWN:own_flashgo_feed, FB:fb_flashgo_feed]", ids("FLASHGO_FEED").toString());
        assertTrue(app.getSharedPreferences("baliads_global", Context.MODE_PRIVATE).getString("ads_config", "").contains("own_flashgo_feed"));
    }
}
