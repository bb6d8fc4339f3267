/*
 * Connects Glide's startup to the app's CacheImage module. The constructor creates one CacheImage,
 * and the configuration calls Glide makes are passed to it unchanged. Glide also asks this class
 * for the factory it uses whenever it needs a RequestManager for a lifecycle, so every request
 * manager built that way is a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.garterel.promo.diskon.cache.CacheImage;
import com.garterel.promo.diskon.cache.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for the app's module CacheImage: Glide finds
 * this class by name, applies CacheImage's options and hands out GlideRequestManager instances,
 * which CacheManager casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * Created once per instance; all three forwarding methods below use it.
   */
  private final CacheImage appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new CacheImage();
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // Empty, so no discovered module class is skipped.
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Glide calls this factory for each new lifecycle. Returning a GlideRequestManager here is
    // what lets callers cast Glide's request managers to that type.
    return new RequestManagerRetriever.RequestManagerFactory() {
      @Override
      public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
      }
    };
  }
}
