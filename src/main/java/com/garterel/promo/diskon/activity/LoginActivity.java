/*
 * Shows a login screen that offers a Facebook login with a bonus amount, plus links to privacy and
 * coin pages. A tap on login registers a callback and starts the Facebook read-permission login,
 * and onActivityResult forwards the SDK result to that callback's manager. On success the callback
 * runs the server login through AccountManager. A server success stores the reward, sets RESULT_OK
 * with the money and finishes. Failures and cancels hide the progress dialog, and only failures
 * show a toast. The progress dialog is shared by these paths and by onDestroy.
 */
package com.garterel.promo.diskon.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.data.BonusManager;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.garterel.promo.diskon.util.UiUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.close_ib) ImageButton closeIb;
    @BindView(R.id.bouns_tv) TextView bounsTv;
    @BindView(R.id.login_bt) Button loginBt;
    @BindView(R.id.bonus_amount_tv) TextView bonusAmountTv;
    @BindView(R.id.privasi_tv) TextView privasiTv;
    @BindView(R.id.koin_tv) TextView koinTv;
    @BindView(R.id.tv_content) TextView mContentTV;

    private AccountManager accountManager = AccountManager.getInstance();
    private LoginCallback loginCallback = new LoginCallback();
    private CallbackManager callbackManager;
    private ProgressDialog progressDialog;

    /**
     * Starts only from an Activity that is not finishing; any other Context, such as an
     * application context, starts nothing.
     */
    public static void start(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Unlike start, puts no check on the context and leaves starting the intent to the caller.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        privasiTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        koinTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Both labels show the amount BonusManager returns for 5: bounsTv pads it with spaces and
        // an Rp prefix, and bonusAmountTv prefixes a plus sign.
        bounsTv.setText(" Rp " + BonusManager.getRewardMoney(5) + " ");
        bonusAmountTv.setText("+ " + BonusManager.getRewardMoney(5));

        // The sentence embeds the same amount as "Rp <amount>", so highlightAmounts styles it as
        // one unit.
        String text = getResources().getString(R.string.new_users_get) + " Rp " + BonusManager.getRewardMoney(5) + " " + getResources().getString(R.string.after_login);
        SpannableString spannableString = highlightAmounts(text);
        mContentTV.setText(spannableString);
    }

    @Override
    protected void onPause() {
        // Passing zero for both animations suppresses the transition when this screen is left.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back goes through close, which finishes without setting a result, so the caller gets
        // RESULT_CANCELED unless a login succeeded.
        close();
    }

    @OnClick({R.id.close_ib, R.id.login_bt, R.id.privasi_tv, R.id.koin_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_ib:
                close();
                break;
            case R.id.login_bt:
                performLogin();
                break;
            case R.id.privasi_tv:
                WebViewActivity.startWithUrl(this, getResources().getString(R.string.privacy_policy), "http://app.example/ads/aggregator/html/privacy.html");
                break;
            case R.id.koin_tv:
                WebViewActivity.startWithUrl(this, getResources().getString(R.string.koin_privacy), "http://app.example/ads/aggregator/html/coin.html");
                break;

            default:
                break;
        }
    }

    private void performLogin() {
        try {
            AnalyticsTracker.getInstance().logFacebookLoginAttempt("dialog login");
            // A new CallbackManager is made on each tap and the shared loginCallback is registered
            // on it; onActivityResult forwards only to the manager made most recently.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        } catch (Throwable t) {
            // Any throwable from the SDK calls is only logged, so a failed start leaves the screen
            // unchanged and shows no dialog.
            FlashLog.error(t.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first login tap callbackManager is null, so results of other requests skip
        // the Facebook handling.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class LoginCallback implements FacebookCallback<LoginResult> {

        @Override
        public void onSuccess(final LoginResult result) {
            // The server login runs as a task posted through ThreadUtil, not inside the SDK
            // callback itself.
            ThreadUtil.post(false, () -> requestServerLogin(result));
        }

        private void requestServerLogin(final LoginResult result) {
            // On failure showLoginFailed hides this dialog; on success it stays up until onDestroy
            // hides it.
            showProgress();
            accountManager.loginWithFacebook(result,
                    (success, errorCode, coins, money, cashErrorType) -> handleServerResult(result, success, errorCode, coins, money, cashErrorType));
        }

        /**
         * The server reports its verdict here. On success, money is both stored as the login
         * reward and returned to the caller in the login_success_money extra.
         */
        private void handleServerResult(LoginResult result, boolean success, int errorCode, long coins, long money, int cashErrorType) {
            if (success) {
                AnalyticsTracker.getInstance().logFacebookLoginSuccess(result.getAccessToken().getUserId());

                // The login reward is stored before the result is set and the screen closes.
                AccountManager.getInstance().setLoginReward(money, coins, cashErrorType);
                Intent intent = new Intent();
                intent.putExtra("login_success_money", money);
                // The result is set before close calls finish, so it is delivered to the caller.
                LoginActivity.this.setResult(RESULT_OK, intent);
                LoginActivity.this.close();
            } else {
                // The failure is logged with the Facebook user id from the token, and then the
                // dialog is hidden and the toast is shown.
                AnalyticsTracker.getInstance().logFacebookLoginFailure(
                        result.getAccessToken().getUserId(), "server error");

                showLoginFailed();
            }
        }

        @Override
        public void onCancel() {
            // A cancel has no user id to log, so an empty string is sent. The posted task only
            // hides the dialog and shows no toast.
            AnalyticsTracker.getInstance().logFacebookLoginFailure("", "user cancel login");
            ThreadUtil.post(false, () -> dismissProgress(LoginActivity.this));
        }

        private void dismissProgress(LoginActivity activity) {
            activity.hideProgress();
        }


        @Override
        public void onError(FacebookException error) {
            // An error logs the SDK message and, unlike a cancel, shows the failure toast.
            AnalyticsTracker.getInstance().logFacebookLoginFailure("", error.getMessage());
            ThreadUtil.post(false, () -> showFailure(LoginActivity.this));
        }

        private void showFailure(LoginActivity activity) {
            activity.showLoginFailed();
        }
    }

    private void showLoginFailed() {
        hideProgress();
        Toast.makeText(this, "Login gagal", Toast.LENGTH_SHORT).show();
    }



    private void hideProgress() {
        // Also dismissed while finishing and from onDestroy, so the dialog's window does not outlive
        // the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Nulling makes the next showProgress create a new dialog; a dialog that exists but is
            // not showing stays and is reused.
            progressDialog = null;
        }
    }

    private void showProgress() {
        // An existing dialog is reused, and the second check guards against UiUtils returning
        // null.
        if (progressDialog == null) {
            progressDialog = UiUtils.createProgressDialog(this);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    // Colors, enlarges and bolds every amount in the text
    private SpannableString highlightAmounts(String text) {
        SpannableString spannableString = new SpannableString(text);
        // The alternation tries "Rp <digits>" first at each position. In "... Rp 500 ...", the
        // match is "Rp 500" as one span with its prefix, and any other digits in the localized
        // text are matched as bare numbers.
        Pattern pattern = Pattern.compile("(Rp \\d+|\\d+)");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Each match gets new span objects, because calling setSpan again with the same object
            // moves it instead of adding a second range.
            spannableString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.color_ff7d00)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The one-argument AbsoluteSizeSpan takes pixels, so 42 px does not scale with screen
            // density.
            spannableString.setSpan(new AbsoluteSizeSpan(42), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
