/*
 * A base view holder that binds its annotated view fields with ButterKnife when constructed, and
 * leaves each subclass to implement bind for one item.
 */
package com.garterel.cari.promo.diskon.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public abstract void bind(T t);
}
