/*
 * Shows a login prompt that offers a new-user reward, runs Facebook login with the public_profile
 * and email read permissions, and moves on to the gender-choice screen after a successful login or
 * when the user closes the screen. onCreate fills the reward texts, styles their numbers with
 * highlightAmounts, turns the two policy phrases into links with linkifyPolicies, and records when
 * this prompt was shown. Tapping the login button creates a fresh CallbackManager, registers
 * LoginCallback and starts the login; onActivityResult hands the result back to that manager,
 * which calls LoginCallback. On success, handleLoginResult shows progress and asks AccountManager
 * to log in. If the server accepts, it sets bonusGranted when money is positive and then calls
 * goToChooseGender; otherwise it dismisses progress and shows a toast.
 */
package com.garterel.promo.diskon.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.BonusManager;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.garterel.promo.diskon.util.UiUtils;
import com.garterel.promo.diskon.view.LoginPromptDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewLoginActivity extends BaseActivity {
    /**
     * Filled by NewLoginActivity_ViewBinding during ButterKnife.bind in onCreate, so these views
     * are null before that call and after unbind.
     */
    @BindView(R.id.bonus_amount_tv)
    TextView bonusAmountTv;
    @BindView(R.id.tv_content)
    TextView mContentTV;
    @BindView(R.id.tv_bottom_content)
    TextView mBottomTV;
    /**
     * Replaced on every login tap and null until the first one, which is why onActivityResult
     * checks it before forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * Created lazily by showProgress and reset to null by dismissProgress, so the next
     * showProgress builds a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to true only when the server login reports money above zero and never reset, then passed
     * on to ChooseGenderActivity.
     */
    private boolean bonusGranted = false;
    private AccountManager accountManager = AccountManager.getInstance();
    @BindView(R.id.login_bt)
    LinearLayout loginBt;


    /**
     * One instance is reused for every attempt and registered again with each new CallbackManager.
     */
    private LoginCallback loginCallback = new LoginCallback();

    /**
     * 记录已操作登录，并前往选择性别页面
     */
    public void goToChooseGender() {
        // The flag is written on both exits, the close icon and a successful login; finish()
        // removes this screen so the gender page can't navigate back to it.
        SharedPrefs.putPref(this, "KEY_HAS_OPERATED_LOGIN", true);
        startActivity(ChooseGenderActivity.createIntent(this, bonusGranted));
        finish();
    }

    /**
     * The binding class routes taps on both views here through a debouncing listener, so a quick
     * double tap doesn't start two logins.
     */
    @OnClick({R.id.iv_shut_down, R.id.login_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_shut_down:
                goToChooseGender();
                break;
            case R.id.login_bt:
                startFacebookLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity's
        // window.
        this.dismissProgress();
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);
        // The same BonusManager.getRewardMoney(5) call feeds the highlighted sentence below, so
        // both texts show the same amount.
        bonusAmountTv.setText("+ " + BonusManager.getRewardMoney(5));

        //文本高亮设置
        String str = getResources().getString(R.string.new_users_get) + " Rp " + BonusManager.getRewardMoney(5) + " " + getResources().getString(R.string.after_login);
        // For a reward of 5000 the sentence contains "Rp 5000", which highlightAmounts styles as a
        // single match.
        mContentTV.setText(highlightAmounts(str));

        // 底部协议一显示设置
        mBottomTV.setMovementMethod(LinkMovementMethod.getInstance());
        // The text comes from the layout; linkifyPolicies returns null for an empty text, which
        // leaves the view empty.
        mBottomTV.setText(linkifyPolicies(mBottomTV.getText().toString()));

        //记录本次登录提示的时间
        SharedPrefs.putPref(this, "key_last_prompt_login_dialog_time", System.currentTimeMillis());
        // Stored both in preferences and in LoginPromptDialog; the two currentTimeMillis calls can
        // differ by a few milliseconds.
        LoginPromptDialog.setLastPromptTime(System.currentTimeMillis());
    }

    /**
     * Back is swallowed, so the only ways out are the close icon or a successful login.
     */
    @Override
    public void onBackPressed() {
        //登录页面屏蔽返回键
    }

    @Override
    protected void onPause() {
        // remove the animation when the activity is shutting down
        overridePendingTransition(0, 0);
        // Passing 0, 0 turns off the transition animation when the activity leaves the screen.
        super.onPause();
    }

    /**
     * Any Throwable from setup or launch is only logged, and no progress dialog has been shown
     * yet, so the screen stays usable for another tap.
     */
    private void startFacebookLogin() {
        try {
            //便于数据分析设置的相关的标识
            AnalyticsTracker.getInstance().logFacebookLoginAttempt("first open");
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
            // The login result comes back through onActivityResult, which must forward it to this
            // same callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        } catch (Throwable e) {
            FlashLog.error(e.toString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If a result arrives before any login tap, callbackManager is null and the result goes
        // only to super.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used for both a server rejection and a Facebook error; a cancel only dismisses progress and
     * shows no toast.
     */
    private void onLoginFailed() {
        dismissProgress();
        Toast.makeText(this, "Login gagal", Toast.LENGTH_SHORT).show();
    }


    private class LoginCallback implements FacebookCallback<LoginResult> {
        @Override
        public void onSuccess(final LoginResult loginResult) {
            // Handling is posted through ThreadUtil rather than run inline in the SDK callback.
            ThreadUtil.post(false, (() -> handleLoginResult(loginResult)));
        }

        private void handleLoginResult(final LoginResult loginResult) {
            showProgress();
            // Of the values the callback receives, only success and money are read here;
            // errorCode, coins and cashErrorType are ignored.
            accountManager.loginWithFacebook(loginResult, (success, errorCode, coins, money, cashErrorType) -> {
                if (success) {
                    //统计数据 设置
                    AnalyticsTracker.getInstance().logFacebookLoginSuccess(loginResult.getAccessToken().getUserId());
                    // Money of zero or less leaves bonusGranted false.
                    if (money > 0) {
                        bonusGranted = true;
                    }
                    goToChooseGender();
                } else {
                    // The user id is still available from the Facebook token, so failures are
                    // logged against it with the reason "server error".
                    AnalyticsTracker.getInstance().logFacebookLoginFailure(loginResult.getAccessToken().getUserId(), "server error");

                    onLoginFailed();
                }
            });
        }

        @Override
        public void onCancel() {
            ThreadUtil.post(false, () -> NewLoginActivity.this.dismissProgress());
        }

        @Override
        public void onError(final FacebookException error) {
            ThreadUtil.post(false, () -> NewLoginActivity.this.onLoginFailed());
        }

    }

    private void dismissProgress() {
        // The dialog is dismissed and cleared only when UiUtils.isActivityAlive reports true;
        // otherwise the field keeps its reference.
        if (UiUtils.isActivityAlive(this) && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showProgress() {
        // An existing dialog is reused; the second null check covers createProgressDialog
        // returning null.
        if (progressDialog == null) {
            progressDialog = UiUtils.createProgressDialog(this);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private SpannableString highlightAmounts(String text) {
        SpannableString spannableString = new SpannableString(text);

        // 定义正则表达式，匹配金额（如 "Rp 10" 或数字 "10"）
        String regex = "(Rp \\d+|\\d+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        // Every match gets its own color, size and bold span objects, because one span instance
        // can't be attached to two ranges.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // 设置橙色高亮
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff7d00)); // 橙色
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置字体大小
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_16));
            spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置粗体
            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    private SpannableString linkifyPolicies(String text) {
        // An empty or null text returns null rather than an empty SpannableString.
        if (TextUtils.isEmpty(text)) return null;
        SpannableString spannableString = new SpannableString(text);

        // 找到 "kebijakan privasi" 在文本中的位置
        String privacyPhrase = "kebijakan privasi";
        // indexOf is case-sensitive and finds only the first occurrence, so only that one gets a
        // link, and a translation without this exact phrase gets no link.
        int privacyStart = text.indexOf(privacyPhrase);
        int privacyEnd = privacyStart + privacyPhrase.length();
        // When the phrase is missing, privacyStart is -1 and no span is added.
        if (privacyStart >= 0) {

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_4a90e2));
            spannableString.setSpan(new UnderlineSpan(), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A tap opens WebViewActivity titled with the privacy_policy string and
                    // showing the privacy page.
                    WebViewActivity.startWithUrl(NewLoginActivity.this, getResources().getString(R.string.privacy_policy), "http://app.example/ads/aggregator/html/privacy.html");
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String coinPhrase = "kebijakan koin";
        // Same treatment as the privacy phrase: first case-sensitive match only, underlined,
        // clickable and colored.
        int coinStart = text.indexOf(coinPhrase);
        int coinEnd = coinStart + coinPhrase.length();
        if (coinStart >= 0) {

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_4a90e2));

            spannableString.setSpan(new UnderlineSpan(), coinStart, coinEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A tap opens WebViewActivity titled with the koin_privacy string and showing
                    // the coin policy page.
                    WebViewActivity.startWithUrl(NewLoginActivity.this, getResources().getString(R.string.koin_privacy), "http://app.example/ads/aggregator/html/coin.html");
                }
            }, coinStart, coinEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan, coinStart, coinEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
