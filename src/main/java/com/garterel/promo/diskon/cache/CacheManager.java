package com.garterel.promo.diskon.cache;

import android.content.Context;

import com.bumptech.glide.e_2;

public final class CacheManager {

  public static GlideRequestManager getRequestManager(Context context) {
    // Throws ClassCastException if e_2.b returns anything other than a GlideRequestManager.
    return (GlideRequestManager) e_2.b(context);
  }
}
