/*
 * Asks for the user's gender once, and shows a two-button picker only while no gender is saved.
 * preload reads the saved value through ThreadUtil.submitSharedPref and posts markLoaded, which
 * sets READY and lets PromptManager retry. isLoadFinished and isReady both test READY, so
 * PromptManager never takes its not-ready branch for this prompt.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.ThreadUtil;

public class GenderPrompt extends BasePrompt {
    private static final int IDLE = 0;
    private static final int PRELOADING = 1;
    private static final int READY = 2;

    private static volatile int state = IDLE;
    /**
     * Null before the first load; TextUtils.isEmpty treats null and the empty default alike, so
     * both make shouldShow true.
     */
    private static volatile String savedGender;

    public static void preload(Context context) {
        // A load in progress is not restarted; from IDLE or READY the value is read again.
        if (state == PRELOADING) {
            return;
        }
        state = PRELOADING;
        ThreadUtil.submitSharedPref(() -> loadGender(context));
    }

    private static void loadGender(Context context) {
        savedGender = (String) SharedPrefs.getPref(context, "key.gender", "");
        ThreadUtil.post(GenderPrompt::markLoaded);
    }

    private static void markLoaded() {
        state = READY;

        PromptManager.retryWaitingManagers();
    }

    @Override
    public void show() {
        super.show();
        preload(getContext());
    }

    @Override
    public boolean isReady() {
        return state == READY;
    }

    @Override
    public boolean shouldShow() {
        if (!TextUtils.isEmpty(savedGender)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isLoadFinished() {
        return isLoaded();
    }

    public static boolean isLoaded() {
        return state == READY;
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_page_sex_select, null,
                false);

        v.findViewById(R.id.sex_male).setOnClickListener(this::onMaleClicked);
        v.findViewById(R.id.sex_female).setOnClickListener(this::onFemaleClicked);

        return v;
    }

    private void onMaleClicked(View view) {
        AccountManager.getInstance().setGender(UserProfile.Gender.MALE);
        // The write goes through ThreadUtil.submitSharedPref instead of running in the click
        // handler; the female path does the same.
        ThreadUtil.submitSharedPref(GenderPrompt.this::saveMaleGender);
        // The static value changes at once, before the background write completes, so a shouldShow
        // check right after this returns false.
        savedGender = UserProfile.Gender.MALE.toString();

        detachView();
    }

    private void saveMaleGender() {
        SharedPrefs.putPref(getContext(), "key.gender", UserProfile.Gender.MALE.toString());
    }

    private void onFemaleClicked(View view) {
        AccountManager.getInstance().setGender(UserProfile.Gender.FEMALE);
        ThreadUtil.submitSharedPref(GenderPrompt.this::saveFemaleGender);
        savedGender = UserProfile.Gender.FEMALE.toString();

        detachView();
    }

    private void saveFemaleGender() {
        SharedPrefs.putPref(getContext(), "key.gender", UserProfile.Gender.FEMALE.toString());
    }

    public GenderPrompt(Context ctx) {
        super(ctx, PromptManager.PromptType.GENDER);
    }
}
