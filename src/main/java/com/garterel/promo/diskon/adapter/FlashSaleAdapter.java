/*
 * Shows flash deals followed by an "all more" button. setItems stores the deals with one extra
 * entry, getItemViewType marks the last position as type 2, and buildViewHolder gives that
 * position the button holder. The button holder ignores its item and opens the flash route when
 * clicked.
 */
package com.garterel.promo.diskon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.viewholder.ButterKnifeViewHolder;
import com.garterel.promo.diskon.viewholder.FlashSaleItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for flash deal lists
 */

public class FlashSaleAdapter extends BaseListAdapter<DealInfo, ButterKnifeViewHolder<DealInfo>> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void setItems(List<DealInfo> list) {
        if (list.size() == 0) {
            super.setItems(list);
        } else {
            List<DealInfo> copy = new ArrayList<>(list);
            // The duplicated first deal only makes room for the button row. For three deals the
            // stored list has four entries and position 3 is the button. An empty list gets no
            // button.
            copy.add(list.get(0));
            super.setItems(copy);
        }
    }

    public ButterKnifeViewHolder<DealInfo> buildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.button_all_more, parent, false);
            return new ViewHolder(view);
        }

        View view = inflater.inflate(R.layout.item_flash_sale, parent, false);
        return new FlashSaleItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on setItems having appended the extra entry: with N deals the count is N+1, and
        // only position N returns 2.
        if (position == getItemCount() - 1) {
            return 2;
        }

        return 1;
    }

    static class ViewHolder extends ButterKnifeViewHolder {

        @Override
        public void bindItem(Object o) {
            bindItem((DealInfo) o);
        }

        public void bindItem(DealInfo entity) {
            // nothing
        }

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.all_more_ll)
        public void onLoadMore(View view) {
            // Opens RouteInfo.flash(true) through AppRouter, naming home_flash_foot as the source
            // widget.
            AppRouter.openRoute(view.getContext(), new WidgetInfo("home_flash_foot"), RouteInfo.flash(true));
        }
    }
}
