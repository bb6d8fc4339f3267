/*
 * Exercises ExpiringCache with the main looper's clock moved forward by Robolectric. Entries
 * expire a fixed number of seconds after their last put, and the least recently used entry is
 * dropped when the cache passes its size limit.
 */
package com.garterel.promo.diskon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpiringCacheTest {

    /**
     * Moving the main looper's clock is what ages the entries, so the cache's expiry must follow
     * that clock.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void anEntryIsForgottenItsSecondsAfterItWasPut() {
        // The arguments are a size of 10 entries and a lifetime of 2 seconds.
        ExpiringCache<Integer, String> cache = new ExpiringCache<>(10, 2);
        cache.put(1, "a");
        later(1000);
        cache.put(2, "b");
        later(999);
        assertEquals("a", cache.get(1));
        later(1);
        // Entry 1 was put at 0 ms, so it expires at 2000 ms: it is still present at 1999 and gone
        // at 2000.
        assertNull(cache.get(1));
        assertFalse(cache.containsKey(1));
        assertEquals(Collections.singletonList("b"), cache.values());
        // Putting again at 2000 ms restarts the lifetime. At 3500 the key is still present; had it
        // kept its first put at 1000 ms, it would have expired at 3000.
        cache.put(2, "c");
        later(1500);
        assertTrue(cache.containsKey(2));
    }

    @Test
    public void beyondMaxSizeTheLeastRecentlyUsedEntryGoes() {
        ExpiringCache<Integer, String> cache = new ExpiringCache<>(2, 60);
        cache.put(1, "a");
        cache.put(2, "b");
        // Reading 1 makes it the most recently used, so adding 3 evicts 2. values() then lists in
        // use order: a, then c.
        cache.get(1);
        cache.put(3, "c");
        assertFalse(cache.containsKey(2));
        assertEquals(Arrays.asList("a", "c"), cache.values());
    }
}
