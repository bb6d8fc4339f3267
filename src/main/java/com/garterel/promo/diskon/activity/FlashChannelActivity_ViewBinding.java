/*
 * Looks up FlashChannelActivity's ViewPager, TabLayout, back button and title inside the given
 * root and assigns them to its fields, failing when a required view is absent or has the wrong
 * type. A debounced listener on the back button calls onViewClicked. unbind nulls all four fields,
 * removes that listener and throws if it is called a second time.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.google.android.material.tabs.TabLayout;

public class FlashChannelActivity_ViewBinding implements Unbinder {
    private FlashChannelActivity target;

    /**
     * Held so unbind can remove the back button's listener.
     */
    private View backBtnClickListener;

    public FlashChannelActivity_ViewBinding(FlashChannelActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // The TabLayout is found under the radio_group id.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
        backBtnClickListener = view;
        backBtnClickListener.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        FlashChannelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.backBtn = null;
        target.title = null;

        backBtnClickListener.setOnClickListener(null);
        backBtnClickListener = null;
    }
}
