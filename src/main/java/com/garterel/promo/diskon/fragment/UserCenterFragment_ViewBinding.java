package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.garterel.promo.diskon.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  /**
   * These two click targets are kept so unbind can remove their listeners.
   */
  private View viewSettingsLayout;

  private View viewDetailBtn;

  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    target.avatarImg = b.a(source, R.id.avatar_img, "field 'avatarImg'", ImageView.class);
    target.userIdText = b.a(source, R.id.user_id_text, "field 'userIdText'", TextView.class);
    View view;
    // Both settings_layout and detail_btn forward clicks to onViewClicked, which tells them apart
    // by view id.
    view = b.a(source, R.id.settings_layout, "field 'settingsLayout' and method 'onViewClicked'");
    target.settingsLayout = b.b(view, R.id.settings_layout, "field 'settingsLayout'", LinearLayout.class);
    viewSettingsLayout = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    target.rpText = b.a(source, R.id.rp_text, "field 'rpText'", TextView.class);
    view = b.a(source, R.id.detail_btn, "field 'detailBtn' and method 'onViewClicked'");
    target.detailBtn = b.b(view, R.id.detail_btn, "field 'detailBtn'", Button.class);
    viewDetailBtn = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    target.balanceText = b.a(source, R.id.balance_text, "field 'balanceText'", TextView.class);
    target.daysLayout = b.a(source, R.id.days_layout, "field 'daysLayout'", LinearLayout.class);
    target.ruleContent1Tv = b.a(source, R.id.rule_content1, "field 'ruleContent1Tv'", TextView.class);
    target.ruleContent2Tv = b.a(source, R.id.rule_content2, "field 'ruleContent2Tv'", TextView.class);
    target.shareProduct = b.a(source, R.id.share_product_rl, "field 'shareProduct'");
    target.mShareCoinTv = b.a(source, R.id.share_coin_tv, "field 'mShareCoinTv'", TextView.class);
    target.mBrowserCoinTv = b.a(source, R.id.browser_coin_tv, "field 'mBrowserCoinTv'", TextView.class);
    target.browserProduct = b.a(source, R.id.browser_product_rl, "field 'browserProduct'");
    target.mLearnMore = b.a(source, R.id.learn_more, "field 'mLearnMore'", TextView.class);
    target.mBrowserHistoryLl = b.a(source, R.id.browser_history_ll, "field 'mBrowserHistoryLl'", LinearLayout.class);
    target.mQaLl = b.a(source, R.id.qa_ll, "field 'mQaLl'", LinearLayout.class);
    target.inviteCardRl = b.a(source, R.id.invite_card_rl, "field 'inviteCardRl'");
    target.debugView = b.a(source, R.id.debug_view, "field 'debugView'");
    target.mInviteCompletedMark = b.a(source, R.id.invite_completed_mark, "field 'mInviteCompletedMark'", ImageView.class);
    target.mShareCompletedMark = b.a(source, R.id.share_completed_mark, "field 'mShareCompletedMark'", ImageView.class);
    target.mBrowserCompletedMark = b.a(source, R.id.browser_completed_mark, "field 'mBrowserCompletedMark'", ImageView.class);
    target.shareContentTv = b.a(source, R.id.share_content_tv, "field 'shareContentTv'", TextView.class);
    target.browserContentTv = b.a(source, R.id.browser_content_tv, "field 'browserContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind call fails here because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment's null checks, such as the one on rpText, stop work
    // once the view is gone.
    target.avatarImg = null;
    target.userIdText = null;
    target.settingsLayout = null;
    target.rpText = null;
    target.detailBtn = null;
    target.balanceText = null;
    target.daysLayout = null;
    target.ruleContent1Tv = null;
    target.ruleContent2Tv = null;
    target.shareProduct = null;
    target.mShareCoinTv = null;
    target.mBrowserCoinTv = null;
    target.browserProduct = null;
    target.mLearnMore = null;
    target.mBrowserHistoryLl = null;
    target.mQaLl = null;
    target.inviteCardRl = null;
    target.debugView = null;
    target.mInviteCompletedMark = null;
    target.mShareCompletedMark = null;
    target.mBrowserCompletedMark = null;
    target.shareContentTv = null;
    target.browserContentTv = null;

    // Detaching the listeners drops their reference back to the fragment.
    viewSettingsLayout.setOnClickListener(null);
    viewSettingsLayout = null;
    viewDetailBtn.setOnClickListener(null);
    viewDetailBtn = null;
  }
}
