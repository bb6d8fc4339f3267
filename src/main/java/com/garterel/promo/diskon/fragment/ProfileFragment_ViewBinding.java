/*
 * Sets ProfileFragment's login row and option list from the inflated layout, failing if either id
 * is missing or has the wrong type. unbind nulls both fields once.
 */
package com.garterel.promo.diskon.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'mLogin'", LinearLayout.class);
    target.mProfile = Utils.findRequiredViewAsType(source, R.id.profile_list_ll, "field 'mProfile'", ListView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Clearing target before the fields makes every later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogin = null;
    target.mProfile = null;
  }
}
