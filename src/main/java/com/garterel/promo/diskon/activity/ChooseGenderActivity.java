/*
 * Shows a two-option gender picker, saves the user's choice and then moves on to the next
 * onboarding screen. onCreate binds the views through ButterKnife and starts the next button
 * disabled with a gray background. Tapping either option row swaps the chosen and unchosen icons
 * and label colors, stores the choice in selectedGender and enables the button. The next handler
 * writes the choice to AccountManager and SharedPrefs, opens either the interest screen or the
 * main screen depending on a flag on the current user, and logs an analytics event.
 */
package com.garterel.promo.diskon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.AppRouter;

public class ChooseGenderActivity extends BaseActivity {

    @BindView(R.id.ll_gender_male)
    LinearLayout mMaleLL;
    @BindView(R.id.ll_gender_female)
    LinearLayout mFemaleLL;
    @BindView(R.id.iv_male)
    ImageView mMaleIV;
    @BindView(R.id.iv_female)
    ImageView mFemaleIV;
    @BindView(R.id.tv_male)
    TextView mMaleTV;
    @BindView(R.id.tv_female)
    TextView mFemaleTV;
    @BindView(R.id.tv_next)
    TextView mNextTV;

    /**
     * Null until one of the option rows is tapped. The next button is enabled only by
     * onMaleSelected or onFemaleSelected, and each of those sets this field first.
     */
    private UserProfile.Gender selectedGender;
    private AccountManager accountManager = AccountManager.getInstance();


    /**
     * The returned intent only names this screen and carries no extras.
     */
    public static Intent createIntent(Context context, boolean bonusGranted) {
        return new Intent(context, ChooseGenderActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_gender);
        // Binding must come before the listener setup below, because the view fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this);

        // Starts disabled, so onNextClicked cannot run before a gender is picked and
        // selectedGender cannot be null there.
        mNextTV.setEnabled(false);
        mNextTV.setBackground(getResources().getDrawable(R.drawable.background_choose_gender_gray));

        mMaleLL.setOnClickListener(view -> onMaleSelected(view));

        mFemaleLL.setOnClickListener(view -> onFemaleSelected(view));

        mNextTV.setOnClickListener(view -> onNextClicked(view));

    }

    /**
     * Back presses are ignored, so this step cannot be left with the back key.
     */
    @Override
    public void onBackPressed() {
        // Nop
    }

    /**
     * Each tap rewrites the icon and text color of both rows, so after any sequence of taps only
     * the last-picked row shows as chosen.
     */
    private void onMaleSelected(View view) {

        mMaleIV.setImageResource(R.drawable.icon_choose);
        mFemaleIV.setImageResource(R.drawable.icon_unchoose);
        selectedGender = UserProfile.Gender.MALE;

        mMaleTV.setTextColor(ContextCompat.getColor(this, R.color.color_F2344E));
        mFemaleTV.setTextColor(ContextCompat.getColor(this, R.color.color_555555));
        mNextTV.setEnabled(true);
        mNextTV.setBackground(getResources().getDrawable(R.drawable.background_choose_gender));
    }

    private void onFemaleSelected(View view) {

        mMaleIV.setImageResource(R.drawable.icon_unchoose);
        mFemaleIV.setImageResource(R.drawable.icon_choose);
        selectedGender = UserProfile.Gender.FEMALE;

        mMaleTV.setTextColor(ContextCompat.getColor(this, R.color.color_555555));
        mFemaleTV.setTextColor(ContextCompat.getColor(this, R.color.color_F2344E));
        mNextTV.setEnabled(true);
        mNextTV.setBackground(getResources().getDrawable(R.drawable.background_choose_gender));
    }


    private void onNextClicked(View view) {

        accountManager.setGender(selectedGender);
        // The choice is stored under "key.gender" in the enum's string form.
        SharedPrefs.putPref(this, "key.gender", selectedGender.toString());
        AccountManager.getInstance().setGender(selectedGender);

        // Users whose profile still needs interests go to ChooseInterestActivity, and everyone
        // else goes straight to MainActivity.
        if(AccountManager.getInstance().getCurrentUser().isNeedSelectInterest()){
            AppRouter.openActivity(this, ChooseInterestActivity.class, true);
        }else {
            AppRouter.openActivity(this, MainActivity.class, true);
        }


        // Logged after the navigation call, once for each confirm.
        AnalyticsTracker.getInstance().logIntroduceGender();
    }

}
