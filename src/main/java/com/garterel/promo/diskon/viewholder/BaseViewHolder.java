/*
 * Records the item passed to bindItem before handing it to bindData, so subclasses can read it
 * back later through getData, for instance in click handlers.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;

public abstract class BaseViewHolder<T> extends ButterKnifeViewHolder<T> {
  protected View rootView;
  private T data = null;

  public BaseViewHolder(final View itemView) {
    super(itemView);
    rootView = itemView;
  }

  @Override
  public void bindItem(final T data) {
    this.data = data;
    bindData(data);
  }

  public abstract void bindData(T data);

  public T getData() {
    return data;
  }

  public View getRootView() {
    return rootView;
  }
}
