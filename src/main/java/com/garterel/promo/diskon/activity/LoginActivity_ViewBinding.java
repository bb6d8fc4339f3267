/*
 * Binds LoginActivity's seven view fields from a source view and sends clicks on four of them to
 * onViewClicked. Each clickable view is looked up once, cast to its field's type, kept in its own
 * field here and given a debouncing click listener. The other three views are found and cast in
 * one step. unbind nulls the target's fields, detaches the four listeners and drops the stored
 * views, and it may run only once.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View closeView;
  private View loginView;
  private View privasiView;
  private View koinView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup, so one View instance feeds the field, the stored
    // reference and the listener.
    View view;
    // The description names both the field and the method, and it is used in the error raised when
    // the id is absent from source.
    view = Utils.findRequiredView(source, R.id.close_ib, "field 'closeIb' and method 'onViewClicked'");
    target.closeIb = Utils.castView(view, R.id.close_ib, "field 'closeIb'", ImageButton.class);
    closeView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on a button reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.bounsTv = Utils.findRequiredViewAsType(source, R.id.bouns_tv, "field 'bounsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_bt, "field 'loginBt' and method 'onViewClicked'");
    target.loginBt = Utils.castView(view, R.id.login_bt, "field 'loginBt'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.bonusAmountTv = Utils.findRequiredViewAsType(source, R.id.bonus_amount_tv, "field 'bonusAmountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privasi_tv, "field 'privasiTv' and method 'onViewClicked'");
    target.privasiTv = Utils.castView(view, R.id.privasi_tv, "field 'privasiTv'", TextView.class);
    privasiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.koin_tv, "field 'koinTv' and method 'onViewClicked'");
    target.koinTv = Utils.castView(view, R.id.koin_tv, "field 'koinTv'", TextView.class);
    koinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTV'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIb = null;
    target.bounsTv = null;
    target.loginBt = null;
    target.bonusAmountTv = null;
    target.privasiTv = null;
    target.koinTv = null;
    target.mContentTV = null;

    // The stored views are needed here because the target's fields were already nulled above.
    // Removing the listeners drops their references to target.
    closeView.setOnClickListener(null);
    closeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    privasiView.setOnClickListener(null);
    privasiView = null;
    koinView.setOnClickListener(null);
    koinView = null;
  }
}
