/*
 * Turns a list of Deal objects into result cards. Each card view is inflated from one layout and
 * wrapped in a SearchResultViewHolder that shares the adapter's countdown ticker and list type,
 * and binding hands the holder the Deal at that position.
 */
package com.garterel.cari.promo.diskon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garterel.cari.promo.diskon.item.Deal;
import com.garterel.cari.promo.diskon.viewholder.SearchResultViewHolder;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Search hits as cards. The list given to setItems is kept by reference, so its owner changes it
 * in place and then notifies.
 */
public class ResultAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {
    private final TimeUtil.TickCountdown tickCountdown;
    private final String listType;
    /**
     * Starts empty, so the count is 0 before setItems. Passing null to setItems would make
     * getItemCount throw.
     */
    private List<Deal> items = new ArrayList<>();

    public ResultAdapter(TimeUtil.TickCountdown tickCountdown, String listType) {
        this.tickCountdown = tickCountdown;
        this.listType = listType;
    }

    public void setItems(List<Deal> items) {
        this.items = items;
        // Redraws every row, since no difference between the old and new lists is computed.
        notifyDataSetChanged();
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        // Every holder gets the same ticker and list type, fixed when the adapter is built.
        return new SearchResultViewHolder(view, tickCountdown, listType);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        // RecyclerView supplies a position from 0 to getItemCount() - 1, and the item is read from
        // the list held at bind time.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
