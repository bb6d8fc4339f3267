/*
 * Assigns and clears DealHistoryActivity's frameLayout, the frame that hosts the Flutter history
 * view. Binding fails with the quoted field name on a missing or mistyped id. Once unbind has
 * nulled the target, a repeat call throws IllegalStateException.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class DealHistoryActivity_ViewBinding implements Unbinder {
    private DealHistoryActivity target;

    public DealHistoryActivity_ViewBinding(DealHistoryActivity target, View source) {
        this.target = target;

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_flutter_history, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        DealHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
    }
}
