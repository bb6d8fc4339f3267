package com.garterel.promo.diskon.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e.f;
import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;

public class GlideRequestManager extends k {

  public GlideRequestManager(e_2 glide, h lifecycle, l treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Every builder this manager creates is a GlideRequestBuilder. The casts in the overrides below
   * rely on super building its requests through this method.
   */
  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass)
  {
    return new GlideRequestBuilder<ResourceType>(a, this, resourceClass, b);
  }

  @Override
  public GlideRequestBuilder<Bitmap> f() {
    return (GlideRequestBuilder<Bitmap>) super.f();
  }

  @Override
  public GlideRequestBuilder<Drawable> g() {
    return (GlideRequestBuilder<Drawable>) super.g();
  }

  @Override
  public GlideRequestBuilder<Drawable> a(Bitmap bitmap) {
    return (GlideRequestBuilder<Drawable>) super.a(bitmap);
  }

  @Override
  public GlideRequestBuilder<Drawable> a(Drawable drawable) {
    return (GlideRequestBuilder<Drawable>) super.a(drawable);
  }

  @Override
  public GlideRequestBuilder<Drawable> a(String string) {
    return (GlideRequestBuilder<Drawable>) super.a(string);
  }

  @Override
  public GlideRequestBuilder<Drawable> a(Integer integer) {
    return (GlideRequestBuilder<Drawable>) super.a(integer);
  }

  @Override
  protected void a(f options) {
    // Options that are not already GlideRequestOptions are passed through b(options) on a new
    // GlideRequestOptions, so super always receives this subclass.
    if (options instanceof GlideRequestOptions) {
      super.a(options);
    } else {
      super.a(new GlideRequestOptions().b(options));
    }
  }
}
