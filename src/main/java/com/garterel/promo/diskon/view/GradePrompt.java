/*
 * Decides when to ask the user to rate the app and opens its store page. preload reads four
 * preference values through ThreadUtil.submitSharedPref and then marks READY. shouldShow waits
 * five days after first launch before the first prompt and three days between later prompts, and
 * it stops for good once the user taps rate. attachView and onRateClicked write to both the static
 * fields and preferences, so later checks agree without a reload.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.ThreadUtil;

public class GradePrompt extends BasePrompt {

    /**
     * 259,200,000 ms, and FIVE_DAYS is 432,000,000 ms; both products fit in an int before widening
     * to long.
     */
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000;
    private static final long FIVE_DAYS = 5 * 24 * 60 * 60 * 1000;

    private static final int IDLE = 0;
    private static final int PRELOADING = 1;
    private static final int READY = 2;

    private static volatile int state = IDLE;
    private static volatile long lastPromptTime = -1;
    /**
     * -1 means no first launch time is stored, which keeps shouldShow false for the first prompt
     * until a stored time is loaded.
     */
    private static volatile long firstLaunchTime = -1;
    private static volatile boolean showedBefore = false;
    private static volatile boolean graded = false;

    @Override
    public boolean isReady() {
        return state == READY;
    }

    public static void preload(Context context) {
        if (state == PRELOADING) {
            return;
        }
        state = PRELOADING;
        ThreadUtil.submitSharedPref(() -> loadState(context));
    }

    private static void loadState(Context context) {
        lastPromptTime = (Long) SharedPrefs.getPref(context, "key_last_prompt_grade_dialog_time", -1L);
        showedBefore = (Boolean) SharedPrefs.getPref(context, "key_is_grade_dialog_show_ever", false);
        graded = (Boolean) SharedPrefs.getPref(context, "key_is_user_graded", false);
        firstLaunchTime = (Long) SharedPrefs.getPref(context, "key_first_launcher_time", -1L);

        ThreadUtil.post(GradePrompt::markLoaded);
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

    public GradePrompt(Context ctx) {
        super(ctx, PromptManager.PromptType.GRADE);
    }

    @Override
    public boolean isLoadFinished() {
        return isLoaded();
    }

    public static boolean isLoaded() {
        return state == READY;
    }

    @Override
    public boolean shouldShow() {
        if (graded) {
            return false;
        }
        long now = System.currentTimeMillis();

        if (showedBefore) {
            // Example: a prompt 2 days ago gives 172,800,000 ms, which is under THREE_DAYS, so it
            // waits another day.
            return now - lastPromptTime >= THREE_DAYS;
        } else {
            return firstLaunchTime != -1 && now - firstLaunchTime >= FIVE_DAYS;
        }
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_grade, null,
                false);

        ImageView closeV = v.findViewById(R.id.iv_shut_down);
        TextView contentV = v.findViewById(R.id.tv_content);
        TextView laterV = v.findViewById(R.id.tv_nanti);
        TextView rateV = v.findViewById(R.id.tv_berikan);

        laterV.setOnClickListener(this::onLaterClicked);
        rateV.setOnClickListener(this::onRateClicked);
        closeV.setOnClickListener(this::onCloseClicked);

        return v;
    }

    private void onLaterClicked(View v) {
        detachView();
    }

    private void onRateClicked(View v) {
        // The graded flag is saved before the store opens, so it stays set even when no app can
        // handle the store link.
        SharedPrefs.putPref(getContext(), "key_is_user_graded", true);
        graded = true;

        openStore();

        detachView();
    }

    private void onCloseClicked(View v) {
        detachView();
    }

    @Override
    public void attachView() {
        super.attachView();
        // Both values are written on every call after super.attachView, so Later and close still
        // start the three-day wait.
        SharedPrefs.putPref(getContext(), "key_last_prompt_grade_dialog_time", System.currentTimeMillis());
        SharedPrefs.putPref(getContext(), "key_is_grade_dialog_show_ever", true);
        lastPromptTime = System.currentTimeMillis();
        showedBefore = true;
    }

    private void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.garterel.promo.diskon"));
        // When no activity handles the market link, nothing opens and the tap only closes the
        // prompt.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            // Open the app in Google play store.
            getContext().startActivity(intent);

        }
    }
}
