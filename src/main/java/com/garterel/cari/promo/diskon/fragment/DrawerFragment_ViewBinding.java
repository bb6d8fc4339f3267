/*
 * Binds the filter drawer's list, price row and two price fields, and routes debounced clicks on
 * the reset and submit buttons to the fragment's single onViewClicked(View), which tells the
 * buttons apart by view id. The button views are kept so that unbind can remove their listeners
 * after clearing the fields. A second unbind throws.
 */
package com.garterel.cari.promo.diskon.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class DrawerFragment_ViewBinding implements Unbinder {
  private DrawerFragment target;

  private View submitButtonView;

  private View resetButtonView;

  public DrawerFragment_ViewBinding(final DrawerFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPriceLinearLayout = Utils.findRequiredViewAsType(source, R.id.price_ll, "field 'mPriceLinearLayout'", LinearLayout.class);
    target.mMinPriceEditText = Utils.findRequiredViewAsType(source, R.id.min_price_et, "field 'mMinPriceEditText'", EditText.class);
    target.mMaxPriceEditText = Utils.findRequiredViewAsType(source, R.id.max_price_et, "field 'mMaxPriceEditText'", EditText.class);
    // The reset button serves only as a click target, so no field receives it.
    view = Utils.findRequiredView(source, R.id.reset_btn, "method 'onViewClicked'");
    resetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked button, and its id selects the reset or submit branch.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onViewClicked'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DrawerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPriceLinearLayout = null;
    target.mMinPriceEditText = null;
    target.mMaxPriceEditText = null;

    // Detaching the listeners keeps a later click from reaching the fragment after its fields have
    // been set to null.
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
