/*
 * Decides whether to send a logged-in user to the share screen, at most once every three days and
 * only when share info is available. initState starts two loads: the last-shown time from prefs
 * and the share info from ShareInfoLoader. pendingLoads counts them down from 2, and whichever
 * finishes last moves state from 1 to 2 and calls PromptManager.retryWaitingManagers. State 3
 * marks a failed or empty share-info load; it makes isLoadFinished true while isReady and
 * shouldShow stay false.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garterel.promo.diskon.activity.ShareActivity;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.ShareInfoLoader;
import com.garterel.promo.diskon.model.NameHolder;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class ShareReminderDialog extends BasePrompt{
    /**
     * 0 means idle, 1 loading, 2 ready and 3 not showable.
     */
    private static volatile int state;
    /**
     * Before the read, now minus -1 exceeds three days, so an unread time counts as due.
     */
    private static volatile long lastShownTime = -1;
    private static volatile NameHolder shareInfo;
    /**
     * Number of loads still outstanding; initState resets it to 2.
     */
    private static final AtomicInteger pendingLoads = new AtomicInteger(2);

    @Override
    public boolean isReady() {
        //前提是share info数据load到了，否则显示不了
        if (shareInfo == null) {
            // Side effect: missing share info turns the prompt into not showable, which
            // isLoadFinished then reports as finished.
            state = 3;
        }
        return state == 2;
    }

    @Override
    public void show() {
        super.show();
        initState(getContext());
    }

    public static void initState(Context context){
        if (state == 1) {
            return;
        }
        // Reset before state becomes 1, so the two callbacks count down from a fresh 2.
        pendingLoads.set(2);
        state = 1;
        ThreadUtil.submitSharedPref(()-> loadLastShownTime(context));

        ShareInfoLoader loader = new ShareInfoLoader();
        // Both loads run independently, and either may finish first because each one decrements
        // the counter.
        loader.loadShareInfo(success -> onShareInfoLoaded(loader, success));
    }

    private static void loadLastShownTime(Context context){
        Object lastTime = SharedPrefs.getPref(context, "key_latest_prompt_share_dialog_time", -1L);
        lastShownTime = (Long) lastTime;
        ThreadUtil.post(ShareReminderDialog::onLastShownTimeLoaded);
    }

    private static void onLastShownTimeLoaded() {
        int value = pendingLoads.decrementAndGet();
        if (value == 0) { // 数据load完成（可能成功，可能失败）
            // Only a loading state is promoted; a 3 set by a failed share-info load is kept.
            if (state == 1)
                state = 2;
            PromptManager.retryWaitingManagers();
        }
    }

    private static void onShareInfoLoaded(ShareInfoLoader loader, boolean success) {
        pendingLoads.decrementAndGet();
        if (!success)
            state = 3;

        // Stored whether or not the load succeeded; a null value here makes shouldShow and isReady
        // set state 3.
        ShareReminderDialog.shareInfo = loader.getShareInfo();

        if (pendingLoads.get() == 0) {// 数据load完成（可能成功，可能失败）
            if (state == 1)
                state = 2;
            PromptManager.retryWaitingManagers();
        }
    }

    public ShareReminderDialog(Context context) {
        super(context, PromptManager.PromptType.SHARE);
    }

    @Override
    public boolean shouldShow() {
        if(state == 3)
            return false;

        if (shareInfo == null) {
            state = 3;
            return false;
        }
        long now = System.currentTimeMillis();
        // Both the three-day gap (259,200,000 ms) and a logged-in account are required.
        return now - lastShownTime >= 1000 * 60 * 60 * 24 * 3 && AccountManager.getInstance().isLoggedIn();
    }

    @Override
    protected View createView() {
        return null;
    }

    @Override
    public void attachView() {
        NameHolder info = shareInfo;
        // Falls back to an empty name if shareInfo is null.
        String appName = info != null ? info.getName() : "";
        Intent intent = ShareActivity.createIntent(getContext(), "", "", "", "", appName);
        getContext().startActivity(intent);
        // Recording the time in prefs and in memory starts the next three-day wait.
        SharedPrefs.putPref(getContext(), "key_latest_prompt_share_dialog_time", System.currentTimeMillis());
        lastShownTime = System.currentTimeMillis();
    }

    @Override
    public boolean isLoadFinished() {
        return isLoaded();
    }

    private static boolean isLoaded() {
        // Finished means either ready or given up, so a waiting manager is released in both cases.
        return state == 2 || state == 3;
    }
}
