/*
 * Checks the reward rules with no backend started, so every request fails as offline. Built-in
 * reward amounts answer until a server reply replaces them. A failed check-in reports zero coins
 * and zero days and leaves no status. A status refresh is throttled: a second refresh soon after
 * the first is dropped unless the status is first marked dirty.
 */
package com.garterel.promo.diskon.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.garterel.promo.diskon.AppRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reward rules without a server: no backend runs here, so every request fails as offline. */
@RunWith(RobolectricTestRunner.class)
public class BonusManagerTest {

    @Test
    public void builtInRewardsServeUntilTheServerAnswers() {
        AppRunner.settle();
        // Both reward ids 5 and 7 pay 800 from the built-in table.
        assertEquals(800, BonusManager.getRewardMoney(5));
        assertEquals(800, BonusManager.getRewardMoney(7));
        assertEquals(1, BonusManager.getRewardCount(7));
        assertEquals(50, BonusManager.getRewardCoin(20001));
        assertEquals(500, BonusManager.getRewardCoin(20002));
        assertEquals(100, BonusManager.getRewardCoin(20003));
        // Reward 20004 is checked as coins times count, giving 2000 in total.
        assertEquals(2000, BonusManager.getRewardCoin(20004) * BonusManager.getRewardCount(20004));
        try {
            // An id missing from the table throws NullPointerException instead of returning zero.
            BonusManager.getRewardCoin(4);
            fail("no reward 4");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void failedCheckInReportsNoCoinsAndNoDays() {
        // Both slots start at -1, so the later check for {0, 0} also proves the callback ran.
        int[] got = {-1, -1};
        BonusManager.claimCheckIn((coins, days) -> {
            got[0] = coins;
            got[1] = days;
        });
        AppRunner.settle();
        assertArrayEquals(new int[]{0, 0}, got);
        // After the failed check-in, status stays null.
        assertNull(BonusManager.getStatus());
    }

    @Test
    public void statusRefreshIsThrottledUnlessMarkedDirty() {
        List<LoadResult> got = new ArrayList<>();
        BonusManager.refreshStatus(got::add);
        // The second call comes inside the throttle window, so only one FAILURE arrives.
        BonusManager.refreshStatus(got::add);
        AppRunner.settle();
        assertEquals(Collections.singletonList(LoadResult.FAILURE), got);
        // Marking dirty lifts the throttle, so the next refresh runs and adds a second result.
        BonusManager.markDirty();
        BonusManager.refreshStatus(got::add);
        AppRunner.settle();
        assertEquals(2, got.size());
    }
}
