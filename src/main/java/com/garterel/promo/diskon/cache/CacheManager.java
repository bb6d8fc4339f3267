package com.garterel.promo.diskon.cache;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class CacheManager {

  public static GlideRequestManager getRequestManager(Context context) {
    // Throws ClassCastException if Glide.with returns anything other than a GlideRequestManager.
    return (GlideRequestManager) Glide.with(context);
  }
}
