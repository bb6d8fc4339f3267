/*
 * Looks up the profile row's icon, title and red-dot views by id and stores them in the holder's
 * fields; unbind nulls them and the stored target, so a binding can be released only once.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

/**
 * Binds a profile option row's icon, title and red dot.
 */
public class ProfileItemViewHolder_ViewBinding implements Unbinder {
  private ProfileItemViewHolder target;

  public ProfileItemViewHolder_ViewBinding(ProfileItemViewHolder target, View source) {
    this.target = target;

    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.profile_tv, "field 'titleTv'", TextView.class);
    // The red dot is taken as a plain View, so any view type in the layout fits, while the icon
    // must be an ImageView and the title a TextView.
    target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
  }

  @Override
  public void unbind() {
    ProfileItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.titleTv = null;
    target.redDot = null;
  }
}
