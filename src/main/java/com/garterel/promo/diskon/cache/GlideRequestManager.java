/*
 * A RequestManager subclass that hands out GlideRequestBuilder instances, so requests started from
 * it keep the typed builder API. It also wraps any plain RequestOptions in GlideRequestOptions
 * before storing them.
 */
package com.garterel.promo.diskon.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

  public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass)
  {
    // Every typed builder starts here. The casts in asBitmap, asDrawable and the load overloads
    // succeed only if the superclass creates its builders through this as(Class).
    return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    // Yields a builder whose target type is Bitmap, not Drawable.
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  @Override
  public GlideRequestBuilder<Drawable> load(Bitmap bitmap) {
    return (GlideRequestBuilder<Drawable>) super.load(bitmap);
  }

  @Override
  public GlideRequestBuilder<Drawable> load(Drawable drawable) {
    return (GlideRequestBuilder<Drawable>) super.load(drawable);
  }

  @Override
  public GlideRequestBuilder<Drawable> load(String string) {
    // String loads, as CacheImage uses them for URLs, produce a Drawable-typed builder.
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  @Override
  public GlideRequestBuilder<Drawable> load(Integer integer) {
    return (GlideRequestBuilder<Drawable>) super.load(integer);
  }

  @Override
  protected void setRequestOptions(RequestOptions options) {
    // Options that are not already GlideRequestOptions are passed through apply(options) on a new
    // GlideRequestOptions, so super always receives this subclass.
    if (options instanceof GlideRequestOptions) {
      super.setRequestOptions(options);
    } else {
      // apply copies the given options onto a new GlideRequestOptions, so the caller's object is
      // not stored here.
      super.setRequestOptions(new GlideRequestOptions().apply(options));
    }
  }
}
