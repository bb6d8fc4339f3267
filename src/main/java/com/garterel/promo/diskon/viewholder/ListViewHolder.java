/*
 * Row holder that shows its row only when it has deals: a non-empty list sizes itemView to
 * WRAP_CONTENT, while a null or empty list collapses it to height 0.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.util.UiUtils;

import java.util.List;

public class ListViewHolder extends BaseViewHolder {

    public ListViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(Object item) {
        // The item must be a List; any other object throws ClassCastException here.
        updateVisibility((List<DealInfo>)item);
    }

    public void updateVisibility(List<DealInfo> deals) {
        if (deals != null && !deals.isEmpty()) {
            UiUtils.setHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            UiUtils.setHeight(itemView, 0);
        }
    }
}
