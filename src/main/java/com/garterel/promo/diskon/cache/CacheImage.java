/*
 * Configures Glide for the whole app and offers helpers that load an image into an ImageView.
 * applyOptions sets the memory cache, the bitmap pool, a disk cache, two thread pools and the
 * default request options. The load helpers fetch through CacheManager's GlideRequestManager with
 * a placeholder.
 */
package com.garterel.promo.diskon.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.util.DeviceUtil;

public class CacheImage extends com.bumptech.glide.module.AppGlideModule {

  private static Drawable placeholderDrawable = null;

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // This is one sixth of DeviceUtil.getMemoryLimit() on devices not reported as low-RAM, and a
    // fixed 100 * 1024 = 102,400 otherwise. For example, a limit of 600,000 gives 100,000. The
    // same value goes to both the memory cache and the bitmap pool.
    long memoryCacheBytes = !DeviceUtil.isLowRamDevice()
        ? (long) (DeviceUtil.getMemoryLimit() / 6) : 100 * 1024;

    builder.setMemoryCache(new LruResourceCache(memoryCacheBytes));
    builder.setBitmapPool(new LruBitmapPool(memoryCacheBytes));
    // The disk cache sits in the app's internal cache directory under "image_cache" and is capped
    // at 1024 * 1024 * 512 = 536,870,912 bytes (512 MiB).
    builder.setDiskCache(new InternalCacheDiskCacheFactory(
        MainApplication.getInstance(), "image_cache", 1024 * 1024 * 512));
    // Up to 5 threads fetch source data and 3 threads read the disk cache; uncaught throwables
    // follow Glide's DEFAULT strategy.
    builder.setSourceExecutor(com.bumptech.glide.load.engine.executor.GlideExecutor.newSourceExecutor(
        5, "RemoteImageTask", com.bumptech.glide.load.engine.executor.GlideExecutor.UncaughtThrowableStrategy.DEFAULT));
    builder.setDiskCacheExecutor(com.bumptech.glide.load.engine.executor.GlideExecutor.newDiskCacheExecutor(
        3, "LocalImageTask", com.bumptech.glide.load.engine.executor.GlideExecutor.UncaughtThrowableStrategy.DEFAULT));
    // These defaults apply to every request unless overridden. DiskCacheStrategy.ALL caches both
    // the source data and the decoded resources, and bitmaps are decoded as ARGB_8888 where
    // possible.
    builder.setDefaultRequestOptions(
        new com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_ARGB_8888));
  }

  /**
   * Loads a URL with R.drawable.blank as the placeholder.
   */
  public static void load(Context context, String url, ImageView target) {
    // A null context falls back to the application instance, so the request is not tied to an
    // activity or fragment lifecycle.
    if (context == null) {
      context = MainApplication.getInstance();
    }
    CacheManager.getRequestManager(context)
        .load(url)
        .placeholder(R.drawable.blank)
        .into(target);
  }

  /**
   * Resolves resId to a Drawable on the calling thread first, then hands that Drawable to Glide
   * instead of the resource id.
   */
  public static void load(Context context, int resId, ImageView target) {
    if (context == null) {
      context = MainApplication.getInstance();
    }
    CacheManager.getRequestManager(context)
        .load(context.getResources().getDrawable(resId))
        .placeholder(R.drawable.blank)
        .into(target);
  }

  /**
   * Same as the URL overload, but the caller chooses the placeholder resource.
   */
  public static void load(Context context, String url, ImageView target, int placeholderId) {
    if (context == null) {
      context = MainApplication.getInstance();
    }
    CacheManager.getRequestManager(context)
        .load(url)
        .placeholder(placeholderId)
        .into(target);
  }
}
