package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

/**
 * Binds the Flutter container. This throws if the layout lacks the id or the view is not a
 * FrameLayout.
 */
public class ProductDetailActivity_ViewBinding implements Unbinder {
    private ProductDetailActivity target;

    public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
        this.target = target;

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_flutter_product, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ProductDetailActivity target = this.target;
        // A second unbind throws; clearing the field drops the view reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
    }
}
