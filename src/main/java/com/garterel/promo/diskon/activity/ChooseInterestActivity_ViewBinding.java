/*
 * Assigns ChooseInterestActivity's recycler view, submit label and status row from the inflated
 * layout, and clears them on unbind. Each lookup is required and typed, so a missing id or a wrong
 * view class fails during binding with the quoted field name. unbind nulls the target first, so a
 * repeated call throws.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class ChooseInterestActivity_ViewBinding implements Unbinder {
    private ChooseInterestActivity target;

    public ChooseInterestActivity_ViewBinding(ChooseInterestActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoginFlashgoTV = Utils.findRequiredViewAsType(source, R.id.tv_login_flashgo, "field 'mLoginFlashgoTV'", TextView.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.failure_ll, "field 'mLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChooseInterestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoginFlashgoTV = null;
        target.mLinearLayout = null;
    }
}
