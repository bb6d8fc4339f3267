/*
 * Base RecyclerView holder that runs ButterKnife binding on the item view at construction and
 * leaves bindItem for subclasses to fill their views.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class ButterKnifeViewHolder<T> extends RecyclerView.ViewHolder {

  public ButterKnifeViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public abstract void bindItem(T data);
}
