/*
 * Looks up the pager and tab bar in the inflated view and assigns them to MainActivity's fields,
 * failing if either is missing or of the wrong type; unbind clears them and may run only once.
 */
package com.garterel.promo.diskon.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;
import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder  {
     private MainActivity target;

     public MainActivity_ViewBinding(MainActivity target, View source) {
          this.target = target;

          target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
          target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
     }

     @Override
     public void unbind() {
          MainActivity target = this.target;
          // A second unbind throws, because target was set to null by the first call.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          this.target = null;

          target.viewPager = null;
          target.tabLayout = null;
     }
}
