/*
 * Connects UserCenterFragment's fields to the views of its inflated layout and later detaches
 * them. The constructor looks up each id under source, checks its type and assigns the field. The
 * settings row and the detail button also get debouncing click listeners that call onViewClicked,
 * and both views are kept so unbind can remove those listeners. unbind nulls every field and both
 * listeners, and a second call throws; afterwards rpText is null, which bindDayProgress checks
 * before drawing.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a repeated unbind.
   */
  private UserCenterFragment target;

  /**
   * Kept so that unbind can clear this view's click listener; viewDetailBtn serves the same
   * purpose for the detail button.
   */
  private View viewSettingsLayout;

  private View viewDetailBtn;

  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field from the description string
    // when the id is missing or the view has another type.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", ImageView.class);
    target.userIdText = Utils.findRequiredViewAsType(source, R.id.user_id_text, "field 'userIdText'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.settings_layout, "field 'settingsLayout' and method 'onViewClicked'");
    target.settingsLayout = Utils.castView(view, R.id.settings_layout, "field 'settingsLayout'", LinearLayout.class);
    viewSettingsLayout = view;
    // The debouncing listener ignores further clicks until its posted re-enable has run, so a fast
    // double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rpText = Utils.findRequiredViewAsType(source, R.id.rp_text, "field 'rpText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_btn, "field 'detailBtn' and method 'onViewClicked'");
    target.detailBtn = Utils.castView(view, R.id.detail_btn, "field 'detailBtn'", Button.class);
    viewDetailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.balanceText = Utils.findRequiredViewAsType(source, R.id.balance_text, "field 'balanceText'", TextView.class);
    target.daysLayout = Utils.findRequiredViewAsType(source, R.id.days_layout, "field 'daysLayout'", LinearLayout.class);
    target.ruleContent1Tv = Utils.findRequiredViewAsType(source, R.id.rule_content1, "field 'ruleContent1Tv'", TextView.class);
    target.ruleContent2Tv = Utils.findRequiredViewAsType(source, R.id.rule_content2, "field 'ruleContent2Tv'", TextView.class);
    // Bound as a plain View, so no type check is made for this field.
    target.shareProduct = Utils.findRequiredView(source, R.id.share_product_rl, "field 'shareProduct'");
    target.mShareCoinTv = Utils.findRequiredViewAsType(source, R.id.share_coin_tv, "field 'mShareCoinTv'", TextView.class);
    target.mBrowserCoinTv = Utils.findRequiredViewAsType(source, R.id.browser_coin_tv, "field 'mBrowserCoinTv'", TextView.class);
    target.browserProduct = Utils.findRequiredView(source, R.id.browser_product_rl, "field 'browserProduct'");
    target.mLearnMore = Utils.findRequiredViewAsType(source, R.id.learn_more, "field 'mLearnMore'", TextView.class);
    target.mBrowserHistoryLl = Utils.findRequiredViewAsType(source, R.id.browser_history_ll, "field 'mBrowserHistoryLl'", LinearLayout.class);
    target.mQaLl = Utils.findRequiredViewAsType(source, R.id.qa_ll, "field 'mQaLl'", LinearLayout.class);
    target.inviteCardRl = Utils.findRequiredView(source, R.id.invite_card_rl, "field 'inviteCardRl'");
    target.debugView = Utils.findRequiredView(source, R.id.debug_view, "field 'debugView'");
    target.mInviteCompletedMark = Utils.findRequiredViewAsType(source, R.id.invite_completed_mark, "field 'mInviteCompletedMark'", ImageView.class);
    target.mShareCompletedMark = Utils.findRequiredViewAsType(source, R.id.share_completed_mark, "field 'mShareCompletedMark'", ImageView.class);
    target.mBrowserCompletedMark = Utils.findRequiredViewAsType(source, R.id.browser_completed_mark, "field 'mBrowserCompletedMark'", ImageView.class);
    target.shareContentTv = Utils.findRequiredViewAsType(source, R.id.share_content_tv, "field 'shareContentTv'", TextView.class);
    target.browserContentTv = Utils.findRequiredViewAsType(source, R.id.browser_content_tv, "field 'browserContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserCenterFragment target = this.target;
    // target is cleared before the fields, so a second call fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The listeners are removed because the views can outlive this binding and would otherwise
    // still call onViewClicked on the fragment.
    viewSettingsLayout.setOnClickListener(null);
    viewSettingsLayout = null;
    viewDetailBtn.setOnClickListener(null);
    viewDetailBtn = null;
  }
}
