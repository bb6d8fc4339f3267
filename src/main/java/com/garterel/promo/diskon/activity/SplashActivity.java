/*
 * Routes app start-up. A launch intent carrying any non-null string extra is forwarded to
 * MainActivity as a notification intent. Otherwise navigateNext checks, in order, login state,
 * whether login was ever attempted, a stored gender and a selected-interest flag, and opens the
 * first screen whose step is missing. Every branch goes through AppRouter.openActivity with true.
 */
package com.garterel.promo.diskon.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.AppRouter;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here skips navigateNext, because handleNotificationIntent has already started
        // MainActivity and finished.
        if (handleNotificationIntent()) {
            return;
        }

        navigateNext();
    }

    private void navigateNext() {

        boolean isLogined = AccountManager.getInstance().isLoggedIn();
        if (isLogined) {
            AppRouter.openActivity(this, MainActivity.class, true);
        } else {

            // When a key was never stored, the defaults are false, an empty string and false, so a
            // fresh install lands on NewLoginActivity.
            boolean hasOperatedLogin = (boolean) SharedPrefs.getPref(this, "KEY_HAS_OPERATED_LOGIN", false);
            String gender = (String) SharedPrefs.getPref(this, "key.gender", "");
            boolean hasInterest = (boolean) SharedPrefs.getPref(this, "key_has_selected_interest", false);

            if (!hasOperatedLogin) {
                AppRouter.openActivity(this, NewLoginActivity.class, true);
            } else if (TextUtils.isEmpty(gender)) {
                AppRouter.openActivity(this, ChooseGenderActivity.class, true);
            } else if (!hasInterest) {
                AppRouter.openActivity(this, ChooseInterestActivity.class, true);
            } else {
                AppRouter.openActivity(this, MainActivity.class, true);
            }

        }
    }

    /**
     * Reads every extra with getString. Prefixing "" turns a null result, such as a non-string
     * value, into the text "null", which is then dropped. For example, extras {a: "1", b: 5} give
     * data {a: "1"}, and an empty map means no redirect.
     */
    private boolean handleNotificationIntent() {
        try {
            if (getIntent().getExtras() != null) {
                Map<String, String> data = new HashMap<>();
                for (String key : getIntent().getExtras().keySet()) {
                    String value = "" +getIntent().getExtras().getString(key);
                    if(!"null".equals(value)){
                        data.put(key, value);
                    }
                }

                if (data.size() > 0) {
                    startActivity(MainActivity.createNotificationIntent(this, data));
                    finish();
                    return true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
