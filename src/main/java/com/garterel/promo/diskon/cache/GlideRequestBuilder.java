package com.garterel.promo.diskon.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e.e;
import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.k;

/**
 * Narrows the return type of every chaining method to GlideRequestBuilder, so calls keep this type
 * when chained.
 */
public class GlideRequestBuilder<TranscodeType> extends j<TranscodeType> implements Cloneable {

  /**
   * Package-private, so instances come from GlideRequestManager in this package. The manager type
   * is fully qualified because the simple name k is taken by the imported load.k.
   */
  GlideRequestBuilder(e_2 glide, com.bumptech.glide.k requestManager, Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(float value) {
    return (GlideRequestBuilder<TranscodeType>) super.a(value);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(boolean flag) {
    // Routed through asBooleanOptions, so overriding that method also changes this one.
    return asBooleanOptions(flag);
  }

  public GlideRequestBuilder<TranscodeType> asBooleanOptions(boolean b) {
    return (GlideRequestBuilder<TranscodeType>) super.a(b);
  }

  /**
   * Fully qualified because the simple name j is taken by the imported superclass. The other
   * strategy overload takes a different j type.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.engine.j strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(i priority) {
    return (GlideRequestBuilder<TranscodeType>) super.a(priority);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> b(boolean flag) {
    return (GlideRequestBuilder<TranscodeType>) super.b(flag);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>) super.a(width, height);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(f key) {
    return (GlideRequestBuilder<TranscodeType>) super.a(key);
  }

  @Override
  public <Y> GlideRequestBuilder<TranscodeType> a(g<Y> option, Y value) {
    return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(b_2 format) {
    return (GlideRequestBuilder<TranscodeType>) super.a(format);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.load.c.a.j strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> e() {
    return (GlideRequestBuilder<TranscodeType>) super.e();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> f() {
    return (GlideRequestBuilder<TranscodeType>) super.f();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> g() {
    return (GlideRequestBuilder<TranscodeType>) super.g();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> h() {
    return (GlideRequestBuilder<TranscodeType>) super.h();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(k<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.e.a_2<?> options) {
    return (GlideRequestBuilder<TranscodeType>) super.a(options);
  }

  /**
   * Delegates to this class's a(options), so both entry points share one path and an override of
   * a(options) applies to both.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> b(com.bumptech.glide.e.a_2<?> options) {
    return a(options);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(e<TranscodeType> listener) {
    return (GlideRequestBuilder<TranscodeType>) super.a(listener);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(Object object) {
    return (GlideRequestBuilder<TranscodeType>) super.a(object);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(Bitmap bitmap) {
    return (GlideRequestBuilder<TranscodeType>) super.a(bitmap);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.a(drawable);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(String string) {
    return (GlideRequestBuilder<TranscodeType>) super.a(string);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a(Integer integer) {
    return (GlideRequestBuilder<TranscodeType>) super.a(integer);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> a() {
    return (GlideRequestBuilder<TranscodeType>) super.a();
  }

  /**
   * b() and clone() both return a(), so they share one result.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> b() {
    return a();
  }

  @Override
  public Object clone() {
    return a();
  }
}
