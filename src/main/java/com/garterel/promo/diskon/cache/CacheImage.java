package com.garterel.promo.diskon.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.engine.a.k;
import com.bumptech.glide.load.engine.b.f;
import com.bumptech.glide.load.engine.b.g;
import com.bumptech.glide.load.engine.j;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.util.DeviceUtil;

public class CacheImage extends com.bumptech.glide.c.a_2 {

  private static Drawable placeholderDrawable = null;

  @Override
  public void a(Context context, f_2 builder) {
    // This is one sixth of DeviceUtil.getMemoryLimit() on devices not reported as low-RAM, and a
    // fixed 100 * 1024 = 102,400 otherwise. For example, a limit of 600,000 gives 100,000. The
    // same value goes to both g and k.
    long memSizeKb = !DeviceUtil.isLowRamDevice2()
        ? (long) (DeviceUtil.getMemoryLimit() / 6) : 100 * 1024;

    builder.a(new g(memSizeKb));
    builder.a(new k(memSizeKb));
    // 1024 * 1024 * 512 = 536,870,912, under the directory name "image_cache".
    builder.a(new f(
        MainApplication.getInstance(), "image_cache", 1024 * 1024 * 512));
    builder.a(com.bumptech.glide.load.engine.c.a_2.b(
        5, "RemoteImageTask", com.bumptech.glide.load.engine.c.a_2.b.a));
    builder.b(com.bumptech.glide.load.engine.c.a_2.a(
        3, "LocalImageTask", com.bumptech.glide.load.engine.c.a_2.b.a));
    builder.a(
        new com.bumptech.glide.e.f()
            .a(j.a)
            .a(b_2.PREFER_ARGB_8888));
  }

  public static void load(Context context, String url, ImageView target) {
    // A null context falls back to the application instance, which must already be constructed.
    if (context == null) {
      context = MainApplication.getInstance();
    }
    CacheManager.getRequestManager(context)
        .a(url)
        .a(R.drawable.blank)
        .a(target);
  }

  public static void load(Context context, int resId, ImageView target) {
    if (context == null) {
      context = MainApplication.getInstance();
    }
    CacheManager.getRequestManager(context)
        .a(context.getResources().getDrawable(resId))
        .a(R.drawable.blank)
        .a(target);
  }

  public static void load(Context context, String url, ImageView target, int placeholderId) {
    if (context == null) {
      context = MainApplication.getInstance();
    }
    CacheManager.getRequestManager(context)
        .a(url)
        .a(placeholderId)
        .a(target);
  }
}
