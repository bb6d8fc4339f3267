/*
 * Connects an InvalidateTitleViewHolder to its inflated row. The constructor is reached through
 * ButterKnife.bind in that holder's constructor and stores the target, then assigns the clear-all
 * TextView; unbind releases that view.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class FavoriteFragment$FavoriteAdapter$InvalidateTitleViewHolder_ViewBinding implements Unbinder {
  private FavoriteFragment.FavoriteAdapter.InvalidateTitleViewHolder target;

  public FavoriteFragment$FavoriteAdapter$InvalidateTitleViewHolder_ViewBinding(FavoriteFragment.FavoriteAdapter.InvalidateTitleViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_delete_all, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteFragment.FavoriteAdapter.InvalidateTitleViewHolder target = this.target;
    // Clearing target before nulling the field makes unbind one-shot, so a second call fails here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
