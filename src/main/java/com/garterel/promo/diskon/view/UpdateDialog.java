/*
 * Offers an app update when the server reports a higher version code than the installed one, at
 * most once every two days. initState starts two loads: the latest version info from
 * AppVersionChecker, and the last shown time plus the installed version code from prefs.
 * pendingLoads counts them down from 2, and the last to finish turns state 1 into 2 and calls
 * PromptManager.retryWaitingManagers. A failed version check sets state 3, which counts as
 * finished but not ready. The dialog text comes from updateInfo, and its button opens a market
 * link.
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
import com.garterel.promo.diskon.data.AppVersionChecker;
import com.garterel.promo.diskon.model.StringPair;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.DeviceInfo;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class UpdateDialog extends BasePrompt {
    /**
     * 0 means idle, 1 loading, 2 ready and 3 version check failed.
     */
    private static volatile int state;
    private static volatile long currentVersionCode ;
    private static volatile long lastShownTime;
    // 统计需要加载的数据个数
    private static final AtomicInteger pendingLoads = new AtomicInteger(2);
    /**
     * first holds the server version code as a decimal string, and second holds the text shown in
     * the dialog.
     */
    private static volatile StringPair updateInfo = null;

    @Override
    public boolean isReady() {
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
        state = 1;
        // Reset each time, so both callbacks count down from 2; a load already running has
        // returned early above.
        pendingLoads.set(2);
        AppVersionChecker checker = new AppVersionChecker();
        checker.checkVersion(success -> onUpdateInfoLoaded(checker, success));

        ThreadUtil.submitSharedPref(()-> loadLastShownTime(context));
    }

    private static void onUpdateInfoLoaded(AppVersionChecker checker, boolean success) {
        pendingLoads.decrementAndGet();
        // State 3 is kept even after the other load completes, since only state 1 is promoted.
        if (!success)
            state = 3;
        // Taken even when the check failed.
        updateInfo = checker.getLatestInfo();
        if (pendingLoads.get() == 0) {
            if (state == 1)
                state = 2;
            PromptManager.retryWaitingManagers();
        }
    }

    private static void loadLastShownTime(final Context context) {
        Object lastTime =  SharedPrefs.getPref(context, "key_latest_prompt_update_dialog_time", -1L);
        // A missing or non-Long value becomes -1, which makes the dialog due.
        if(lastTime instanceof Long){
            lastShownTime = (long) lastTime;

        } else {
            lastShownTime = -1;
        }

        // Read in the same task, so the installed version is set by the time both loads finish.
        currentVersionCode = DeviceInfo.getVersionCode();

        ThreadUtil.post(UpdateDialog::onLastShownTimeLoaded);
    }

    private static void onLastShownTimeLoaded() {
        int count = pendingLoads.decrementAndGet();
        if (count == 0) { // 数据load完成（可能成功，可能失败）
            if (state == 1)
                state = 2;
            PromptManager.retryWaitingManagers();
        }
    }

    @Override
    public boolean isLoadFinished() {
        return isLoaded();
    }


    public static boolean isLoaded() {
        return state == 2 || state == 3;
    }

    public UpdateDialog(Context context) {
        super(context, PromptManager.PromptType.UPDATE);
    }

    @Override
    public boolean shouldShow() {
        if(state == 3){
            return false;
        }
        long serverVersion = Long.parseLong(updateInfo.first);
        // Example: installed 41 with server "42" goes on to the time check; installed 42 stops
        // here.
        if(currentVersionCode >= serverVersion){
            return false;
        }

        long now = System.currentTimeMillis();
       // Two days, 172,800,000 ms, must have passed since lastShownTime.
       return now - lastShownTime >= 1000 * 60 * 60 * 24 * 2;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_update, null, false);
        ImageView closeView=view.findViewById(R.id.iv_shut_down);
        TextView titleView=view.findViewById(R.id.tv_title);
        TextView contentView=view.findViewById(R.id.tv_content);
        TextView updateView=view.findViewById(R.id.tv_update);
        titleView.setText(getContext().getResources().getText(R.string.find_update));
        updateView.setOnClickListener(this::openMarket);
        contentView.setText(updateInfo.second);
        closeView.setOnClickListener(this::onCloseClicked);
        return view;
    }

    private void openMarket(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opened in a new task with the task cleared, which also lets a non-Activity context start
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Nothing opens if no installed app handles the market scheme.
        intent.setData(Uri.parse("market://details?id=com.garterel.promo.diskon"));
        AppRouter.startActivitySafely(getContext(), intent, null);
    }

    private void onCloseClicked(View view){
        detachView();
    }

    @Override
    public void attachView() {
        super.attachView();
        // Saving the time in memory and in prefs starts the next two-day wait.
        lastShownTime = System.currentTimeMillis();
        SharedPrefs.putPref(getContext(), "key_latest_prompt_update_dialog_time", System.currentTimeMillis());
        lastShownTime = System.currentTimeMillis();
    }
}
