/*
 * Finds the cell's image and text views and hooks a click listener on category_cl that calls the
 * holder's onClick; unbind reverses both steps.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

/**
 * Binds a hot-category cell and sends taps on category_cl to onClick.
 */
public class HotCategoryViewHolder$ViewHolder_ViewBinding implements Unbinder {
  private HotCategoryViewHolder.ViewHolder target;

  /**
   * Kept so that unbind can remove the listener, since category_cl has no field on the holder.
   */
  private View categoryClView;

  public HotCategoryViewHolder$ViewHolder_ViewBinding(final HotCategoryViewHolder.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.category_cl, "method 'onClick'");
    categoryClView = view;
    // DebouncingOnClickListener passes on only the first of taps that arrive together, so a quick
    // double tap opens a single route.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HotCategoryViewHolder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;

    // Clearing the listener drops the view's reference to target, so the holder is not kept alive
    // by its own view.
    categoryClView.setOnClickListener(null);
    categoryClView = null;
  }
}
