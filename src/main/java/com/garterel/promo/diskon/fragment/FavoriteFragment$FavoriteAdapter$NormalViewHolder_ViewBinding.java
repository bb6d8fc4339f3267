/*
 * Wires the seven views of a NormalViewHolder row to its fields from the same favorite_item layout
 * that expired rows inflate, so both holders expect identical IDs. Binding happens inside the
 * holder's constructor through ButterKnife.bind, before its item-click listener is set. unbind
 * nulls each field once.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class FavoriteFragment$FavoriteAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private FavoriteFragment.FavoriteAdapter.NormalViewHolder target;

  public FavoriteFragment$FavoriteAdapter$NormalViewHolder_ViewBinding(FavoriteFragment.FavoriteAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mDeleteCheckIV = Utils.findRequiredViewAsType(source, R.id.image_view_delete_check, "field 'mDeleteCheckIV'", ImageView.class);
    target.mFavoriteItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_favorite_item_title, "field 'mFavoriteItemTitle'", TextView.class);
    target.mFavoriteItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_favorite_item_price, "field 'mFavoriteItemPrice'", TextView.class);
    target.mAlreadyFinish = Utils.findRequiredViewAsType(source, R.id.tv_already_finished, "field 'mAlreadyFinish'", TextView.class);
    target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTV'", TextView.class);
    target.mDeleteTV = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteTV'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteFragment.FavoriteAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the null check above and throws
    // instead of running twice. After this the holder's view fields are null and must not be
    // touched.
    this.target = null;

    target.mImageView = null;
    target.mDeleteCheckIV = null;
    target.mFavoriteItemTitle = null;
    target.mFavoriteItemPrice = null;
    target.mAlreadyFinish = null;
    target.mTimeTV = null;
    target.mDeleteTV = null;
  }
}
