/*
 * Fills and clears the frameLayout field of a FlutterViewActivity. The constructor looks up
 * frame_flutter in the source view as a FrameLayout, and unbind nulls the field; unbind may run
 * only once.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class FlutterViewActivity_ViewBinding implements Unbinder {
  private FlutterViewActivity target;

  public FlutterViewActivity_ViewBinding(FlutterViewActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_flutter, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FlutterViewActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
