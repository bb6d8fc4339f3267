/*
 * Interest ids that failed to upload are saved in shared preferences. Opening MainActivity sends
 * them to the backend and then clears the saved entry.
 */
package com.garterel.promo.diskon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.garterel.promo.diskon.AppRunner;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.prefs.SharedPrefs;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Interests whose upload failed are sent again when MainActivity opens, then forgotten. */
@RunWith(RobolectricTestRunner.class)
public class InterestRetryJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppRunner.backend();
    }

    @Test
    public void aFailedInterestUploadIsRetriedWhenMainOpens() {
        Context context = RuntimeEnvironment.getApplication();
        // The failed ids are kept as a JSON array string under this key.
        SharedPrefs.putPref(context, "key_interest_upload_failure", "[3,7]");
        AppRunner.launch(MainActivity.class, new Intent(context, MainActivity.class));
        String userId = AccountManager.getInstance().getCurrentUser().getUserId();
        // The backend holds the ids for the current user in the order they were stored.
        assertEquals(Arrays.asList(3, 7), AppRunner.backend().state().user(userId).interests());
        // After a successful resend the entry is emptied, so the next open does not send it again.
        assertEquals("", SharedPrefs.getPref(context, "key_interest_upload_failure", ""));
    }
}
