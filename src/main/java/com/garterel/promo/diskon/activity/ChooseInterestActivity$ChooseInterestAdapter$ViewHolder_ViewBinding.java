/*
 * Fills and clears the three view fields of an interest tile's ViewHolder: the selection overlay,
 * the image and the name label. The constructor does required, typed lookups against the tile's
 * root view. unbind nulls those fields and refuses a second call through the cleared target.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class ChooseInterestActivity$ChooseInterestAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChooseInterestActivity.ChooseInterestAdapter.ViewHolder target;

    public ChooseInterestActivity$ChooseInterestAdapter$ViewHolder_ViewBinding(ChooseInterestActivity.ChooseInterestAdapter.ViewHolder target, View source) {
        this.target = target;

        // The holder later reads this overlay's visibility as the tile's selected state, so it
        // must resolve to the overlay view in the item layout.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_select_foreground, "field 'mFrameLayout'", FrameLayout.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_item_image, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ChooseInterestActivity.ChooseInterestAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrameLayout = null;
        target.mImageView = null;
        target.mTextView = null;
    }
}
