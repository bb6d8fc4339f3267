/*
 * Shows a dialog after a successful share that states the invite reward coins and a money bonus,
 * with the numbers enlarged and coloured. It shows at most once per calendar day in which it is
 * attached. initState reads the last shown day from prefs through ThreadUtil.submitSharedPref and
 * posts markLoaded, which sets state 2 and calls PromptManager.retryWaitingManagers. shouldShow
 * compares today's year-and-day code with the stored one, and attachView stores today's code when
 * the dialog appears. The share-more button hands a ShareReminderDialog to a new PromptManager
 * before this dialog closes.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.BonusManager;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareSuccessDialog extends BasePrompt {

    private static int state = 0; //1加载 2可以显示

    @Override
    public boolean isReady() {
        return state == 2;
    }

    @Override
    public void show() {
        super.show();
        initState(getContext());
    }

    /**
     * Defaults until createView reads the current BonusManager values.
     */
    private static int rewardAmount = 500;
    private static int bonusAmount = 800;
    /**
     * Day when last shown, as year * 1000 + day of year (e.g. 2024032 for 1 February 2024); -1
     * means never.
     */
    private static int lastShownDay = -1;

    public static void initState(Context context){
        // Only a read in progress is skipped; after state 2, a later show reads the pref again.
        if (state == 1) {
            return;
        }

        state = 1;
        ThreadUtil.submitSharedPref(()-> loadState(context));
    }

    private static void loadState(Context context) {
        // attachView stores the value as an int, hence the int cast; it is -1 when nothing has
        // been saved yet.
        lastShownDay = (int) SharedPrefs.getPref(context, "key_last_prompt_share_success_dialog_time", -1);

        ThreadUtil.post(ShareSuccessDialog::markLoaded);
    }

    private static void markLoaded() {
        // No failure path: once prefs are read, the prompt is always ready.
        state = 2;
        PromptManager.retryWaitingManagers();
    }

    public ShareSuccessDialog(Context context) {
        super(context, PromptManager.PromptType.SHARE_SUCCESS);
    }

    @Override
    public boolean shouldShow() {
        // The day (year and day of year) is compared with the stored one; any other day lets it
        // show.
        Calendar calendar = Calendar.getInstance();
        // Example: the stored code is 2024366 for 31 December 2024; on 1 January 2025 the code is
        // 2025001, which differs, so the dialog shows.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR) != lastShownDay;
    }

    @Override
    public boolean isLoadFinished() {
        // There is no failure state, so finished and ready coincide here.
        return state == 2;
    }

    @Override
    protected View createView() {
        // Inflated without a parent and not attached here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_success, null, false);
        TextView aboveText=view.findViewById(R.id.tv_content_above);
        TextView midText=view.findViewById(R.id.tv_content_mid);
        TextView belowText=view.findViewById(R.id.tv_content_below);

        TextView shareMoreTv = view.findViewById(R.id.share_more_tv);
        TextView okTv = view.findViewById(R.id.ok_tv);

        okTv.setOnClickListener((this::onOkClicked));
        shareMoreTv.setOnClickListener(this::onShareMoreClicked);

        Resources resources = getContext().getResources();
        // Read each time the view is built, so a reward table fetched after start shows.
        rewardAmount = BonusManager.getRewardCoin(BonusManager.RewardIds.invite);
        bonusAmount = BonusManager.getRewardMoney(7);

        // Example: a reward of 500 builds "<content> 500 <content1>", and the "500 <content1>"
        // part is what the first pattern in highlightAmounts matches.
        String text1 = resources.getString(R.string.info_share_success_content) + " " +
                rewardAmount + " " + resources.getString(R.string.info_share_success_content1);
        aboveText.setText(highlightAmounts(text1));

        // Example: a bonus of 800 ends the text with Rp 800!, which the second pattern in
        // highlightAmounts matches.
        String text2 = resources.getString(R.string.info_share_success_content2) + " Rp "+ bonusAmount + "!";
        midText.setText(highlightAmounts(text2));

        belowText.setText(resources.getString(R.string.info_share_success_content3));

        return view;
    }

    private void onOkClicked(View view){
        detachView();
    }

    private void onShareMoreClicked(View view){
        // The reminder goes through a fresh PromptManager, so its own readiness, login and
        // three-day checks still decide whether it appears.
        new PromptManager().addPrompt(new ShareReminderDialog(getContext())).startByPriority();
        // Closes this dialog after handing the reminder over.
        detachView();
    }

    /**
     * 给相关信息设置不同的颜色
     */
    private SpannableString highlightAmounts(String content) {
        SpannableString spannableString = new SpannableString(content);
        //高亮：数字及其后的info_share_success_content1文本
        Pattern pattern1 = Pattern.compile("\\d+ " + getContext().getResources().getString(R.string.info_share_success_content1));
        Matcher matcher1 = pattern1.matcher(content);
        while (matcher1.find()) {
            int start = matcher1.start();
            int end = matcher1.end();

            // Both spans cover the same range and apply an 18sp size and the color_ff8600 colour.
            spannableString.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.sp_18)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_ff8600)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        //高亮：Rp xxx!
        Pattern pattern2 = Pattern.compile("Rp \\d+!");
        Matcher matcher2 = pattern2.matcher(content);
        while (matcher2.find()) {
            int start = matcher2.start();
            int end = matcher2.end();

            spannableString.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.sp_18)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_ff8600)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Only spans are added; where neither pattern matches, the text comes back unstyled.
        return spannableString;
    }

    @Override
    public void attachView() {
        super.attachView();
        Calendar calendar = Calendar.getInstance();
        // Recorded on attach, so a later shouldShow on the same day returns false.
        lastShownDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        SharedPrefs.putPref(getContext(), "key_last_prompt_share_success_dialog_time", lastShownDay);
    }
}
