/*
 * Decides whether to send a logged-out user to the login screen, at most once every three days.
 * Its state is static and shared by all instances. status goes from 0 to 1 while the last prompt
 * time is read from shared prefs through ThreadUtil.submitSharedPref. It becomes 2 once the value
 * is applied in a task given to ThreadUtil.post, and PromptManager.retryWaitingManagers then lets
 * waiting managers check isReady again.
 */
package com.garterel.promo.diskon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garterel.promo.diskon.activity.LoginActivity;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.ThreadUtil;

public class LoginPromptDialog extends BasePrompt{
    /**
     * Three days in milliseconds: 1000*60*60*24*3 = 259,200,000, small enough to compute in int
     * before it widens to long.
     */
    private static final long PROMPT_INTERVAL = 1000 * 60 * 60 * 24 * 3;
    /**
     * 0 means not loaded, 1 loading and 2 loaded.
     */
    private static volatile int status;
    private static volatile long lastPromptTime = -1;

    @Override
    public boolean isReady() {
        return status == 2;
    }

    public LoginPromptDialog(Context context) {
        super(context, PromptManager.PromptType.LOGIN);
    }

    @Override
    public boolean shouldShow() {
        if (AccountManager.getInstance().isLoggedIn())
            return false;
        long now = System.currentTimeMillis();
        // A value of -1 means no prompt has been recorded. Example: a last prompt at 1,000,000 ms
        // is due again from 260,200,000 ms on.
        return lastPromptTime == -1 || now - lastPromptTime >= PROMPT_INTERVAL;
    }

    @Override
    public void show() {
        super.show();
        // Starts the shared load after the base show; a load already in progress is not restarted.
        loadPromptState(getContext());
    }

    @Override
    public boolean isLoadFinished() {
        return isLoaded();
    }

    public static boolean isLoaded() {
        return status == 2;
    }

    public static void loadPromptState(final Context context){
        // Only a read in progress is skipped; from state 0 or 2 a fresh read starts.
        if (status == 1) {
            return;
        }
        status = 1;
        ThreadUtil.submitSharedPref(() -> readLastPromptTime(context));
    }

    private static void readLastPromptTime(final Context context){
        Object time = SharedPrefs.getPref(context, "key_last_prompt_login_dialog_time", -1L);
        ThreadUtil.post(() ->  storeLastPromptTime(time));
    }

    private static void storeLastPromptTime(Object time){
        // Any non-Long result falls back to -1, which makes the prompt due.
        if(time instanceof Long){
            lastPromptTime = (Long) time;
        } else {
            lastPromptTime = -1;
        }
        // Status becomes ready only after lastPromptTime is set, so a manager that checks again
        // after retryWaitingManagers sees the loaded time.
        status = 2;
        PromptManager.retryWaitingManagers();
    }

    /**
     * Overwrites only the in-memory time; the stored pref is left as it is.
     */
    public static void setLastPromptTime(long lastPromptTime){
        LoginPromptDialog.lastPromptTime = lastPromptTime;
    }

    @Override
    protected View createView() {
        // No view of its own; attachView opens an activity instead.
        return null;
    }

    @Override
    public void attachView() {
        // Launched for a result with request code 0; the cast requires the prompt's context to be
        // an Activity.
        Intent intent =LoginActivity.createIntent(getContext());
        ((Activity)getContext()).startActivityForResult(intent, 0);

        // Saved in prefs and in memory, so the three-day gap holds both across restarts and within
        // the current run.
        SharedPrefs.putPref(getContext(), "key_last_prompt_login_dialog_time", System.currentTimeMillis());
        lastPromptTime = System.currentTimeMillis();
    }

}
