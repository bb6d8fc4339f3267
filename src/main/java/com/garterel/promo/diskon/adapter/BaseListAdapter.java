/*
 * Serves as the base for the list adapters. It keeps a private copy of the items and reports their
 * count. On bind it casts the holder to VH and passes it the item at that position, and subclasses
 * override bindItemView and view types as needed.
 */
package com.garterel.promo.diskon.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.viewholder.ButterKnifeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * base adapter for list to adapt bindViewHolder
 */

public abstract class BaseListAdapter<T, VH extends ButterKnifeViewHolder> extends RecyclerView.Adapter {

    private List<T> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((VH) holder, position);
    }

    public void setItems(List<T> items) {
        // Copying means later changes to the caller's list do not reach the adapter; getItems, by
        // contrast, hands back the held list itself.
        this.items = new ArrayList<>(items);
    }

    public List<T> getItems() {
        return items;
    }

    public void bindItemView(VH holder, int position) {
        if (items.size() > 0) {
            T item = items.get(position);
            holder.bindItem(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
