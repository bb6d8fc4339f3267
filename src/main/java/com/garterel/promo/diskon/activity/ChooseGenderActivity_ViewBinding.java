/*
 * Binds ChooseGenderActivity's seven view fields to their views by id and clears them again. The
 * constructor looks up each id in the source view with a required, typed lookup and assigns the
 * result to the matching field. unbind nulls every field and the stored target, and it throws if
 * it is called a second time.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class ChooseGenderActivity_ViewBinding implements Unbinder {
    private ChooseGenderActivity target;

    public ChooseGenderActivity_ViewBinding(ChooseGenderActivity target, View source) {
        this.target = target;

        // Each lookup puts the quoted field name in its error when an id is absent or belongs to
        // another view type, so the layout and the fields must stay in step.
        target.mMaleLL = Utils.findRequiredViewAsType(source, R.id.ll_gender_male, "field 'mMaleLL'", LinearLayout.class);
        target.mFemaleLL = Utils.findRequiredViewAsType(source, R.id.ll_gender_female, "field 'mFemaleLL'", LinearLayout.class);
        target.mMaleIV = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'mMaleIV'", ImageView.class);
        target.mFemaleIV = Utils.findRequiredViewAsType(source, R.id.iv_female, "field 'mFemaleIV'", ImageView.class);
        target.mMaleTV = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'mMaleTV'", TextView.class);
        target.mFemaleTV = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'mFemaleTV'", TextView.class);
        target.mNextTV = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mNextTV'", TextView.class);
    }

    @Override
    public void unbind() {
        ChooseGenderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call hit the IllegalStateException
        // above.
        this.target = null;

        target.mMaleLL = null;
        target.mFemaleLL = null;
        target.mMaleIV = null;
        target.mFemaleIV = null;
        target.mMaleTV = null;
        target.mFemaleTV = null;
        target.mNextTV = null;
    }
}
