package com.garterel.promo.diskon.cache;

import android.graphics.Bitmap;

import com.bumptech.glide.e.f;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.c.a.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.k;

/**
 * Each chaining method is overridden only to narrow its return type to GlideRequestOptions, so
 * calls chain without casts at the call site. Each cast holds only while super returns an instance
 * of this class.
 */
@SuppressWarnings("all")
public final class GlideRequestOptions extends f implements Cloneable {
  @Override
  public GlideRequestOptions a(float value) {
    return (GlideRequestOptions) super.a(value);
  }

  @Override
  public GlideRequestOptions a(boolean flag) {
    return (GlideRequestOptions) super.a(flag);
  }

  @Override
  public GlideRequestOptions a(com.bumptech.glide.load.engine.j strategy) {
    return (GlideRequestOptions) super.a(strategy);
  }

  @Override
  public GlideRequestOptions a(i priority) {
    return (GlideRequestOptions) super.a(priority);
  }

  @Override
  public GlideRequestOptions a(int resourceId) {
    return (GlideRequestOptions) super.a(resourceId);
  }

  @Override
  public GlideRequestOptions b(boolean flag) {
    return (GlideRequestOptions) super.b(flag);
  }

  @Override
  public GlideRequestOptions a(int width, int height) {
    return (GlideRequestOptions) super.a(width, height);
  }

  @Override
  public GlideRequestOptions a(com.bumptech.glide.load.f key) {
    return (GlideRequestOptions) super.a(key);
  }

  @Override
  public GlideRequestOptions b() {
    return (GlideRequestOptions) super.b();
  }

  @Override
  public <Y> GlideRequestOptions a(g<Y> option, Y value) {
    return (GlideRequestOptions) super.a(option, value);
  }

  @Override
  public GlideRequestOptions a(Class<?> resourceClass) {
    return (GlideRequestOptions) super.a(resourceClass);
  }

  @Override
  public GlideRequestOptions a(b_2 format) {
    return (GlideRequestOptions) super.a(format);
  }

  @Override
  public GlideRequestOptions a(j strategy) {
    return (GlideRequestOptions) super.a(strategy);
  }

  @Override
  public GlideRequestOptions e() {
    return (GlideRequestOptions) super.e();
  }

  @Override
  public GlideRequestOptions f() {
    return (GlideRequestOptions) super.f();
  }

  @Override
  public GlideRequestOptions g() {
    return (GlideRequestOptions) super.g();
  }

  @Override
  public GlideRequestOptions h() {
    return (GlideRequestOptions) super.h();
  }

  @Override
  public GlideRequestOptions a(k<Bitmap> transformation) {
    return (GlideRequestOptions) super.a(transformation);
  }

  @Override
  public GlideRequestOptions b(com.bumptech.glide.e.a_2<?> options) {
    return (GlideRequestOptions) super.b(options);
  }

  @Override
  public GlideRequestOptions i() {
    return (GlideRequestOptions) super.i();
  }

  @Override
  public GlideRequestOptions j() {
    return (GlideRequestOptions) super.j();
  }

  /**
   * Delegates to b() instead of Object.clone(), so whatever b() returns is what a clone gives.
   */
  @Override
  public Object clone() {
    return b();
  }
}
