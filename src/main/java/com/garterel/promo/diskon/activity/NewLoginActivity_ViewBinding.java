/*
 * ButterKnife binding for NewLoginActivity. The constructor finds each required view in source,
 * assigns the four view fields on the target, and attaches debouncing click listeners to the login
 * button and the close icon, both calling onViewClicked. unbind undoes this by clearing the fields
 * and listeners, and it may run only once.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class NewLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private NewLoginActivity target;

    private View shutDownView;

    private View loginBtView;

    public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string is used in that error's message.
        view = Utils.findRequiredView(source, R.id.login_bt, "field 'loginBt' and method 'onViewClicked'");
        target.loginBt = Utils.castView(view, R.id.login_bt, "field 'loginBt'", LinearLayout.class);
        loginBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bonusAmountTv = Utils.findRequiredViewAsType(source, R.id.bonus_amount_tv, "field 'bonusAmountTv'", TextView.class);
        target.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTV'", TextView.class);
        target.mBottomTV = Utils.findRequiredViewAsType(source, R.id.tv_bottom_content, "field 'mBottomTV'", TextView.class);
        // The close icon is bound only for its click, so it is kept here for unbind but assigned
        // to no field on the target.
        view = Utils.findRequiredView(source, R.id.iv_shut_down, "method 'onViewClicked'");
        shutDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        NewLoginActivity target = this.target;
        // A second call throws instead of silently clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginBt = null;
        target.bonusAmountTv = null;
        target.mContentTV = null;
        target.mBottomTV = null;

        // Removing the listeners drops their references to the target activity.
        loginBtView.setOnClickListener(null);
        loginBtView = null;
        shutDownView.setOnClickListener(null);
        shutDownView = null;
    }
}
