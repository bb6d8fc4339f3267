/*
 * Binds and clears CollectVideoActivity's single frameLayout field, the container that receives
 * the Flutter view. The lookup fails with the quoted field name if the id is missing or is not a
 * FrameLayout. A second unbind throws because the target is already null.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class CollectVideoActivity_ViewBinding implements Unbinder {
    private CollectVideoActivity target;

    public CollectVideoActivity_ViewBinding(CollectVideoActivity target, View source) {
        this.target = target;

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_flutter_collect_video, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CollectVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
    }
}
