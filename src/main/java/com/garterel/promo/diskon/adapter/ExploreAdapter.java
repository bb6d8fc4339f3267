/*
 * Feeds a mixed list of expression items and native ads to a RecyclerView. For each position,
 * getItemViewType and bindItemView run the same ad test, so a holder built for the ad type
 * receives a NativeAdItem. Other rows are deal or news cards, chosen by the item's type. News
 * cards report like toggles back, which updates the stored item.
 */
package com.garterel.promo.diskon.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.ExpressionItem;
import com.garterel.promo.diskon.model.NativeAdItem;
import com.garterel.promo.diskon.network.response_expression.ComplexExpression;
import com.garterel.promo.diskon.viewholder.AdViewHolder;
import com.garterel.promo.diskon.viewholder.ButterKnifeViewHolder;
import com.garterel.promo.diskon.viewholder.ExploreItemViewHolder;
import com.garterel.promo.diskon.viewholder.SearchDealViewHolder;

import java.util.List;

/**
 * Main Goods/Deal list adapter
 */

public class ExploreAdapter extends BaseListAdapter<ExpressionItem, ButterKnifeViewHolder> {

    private static final int AD_VIEW_TYPE = 2001;
    private static final int NEWS_VIEW_TYPE = 2002;
    private static final int SEARCH_DEAL_TYPE = 2003;

    /**
     * Ads keyed by adapter position. Only keys whose position ends in 5 (5, 15, 25, ...) are
     * consulted, and each one takes the place of the item at that position rather than being
     * inserted.
     */
    private SparseArray<NativeAdItem> sections = new SparseArray<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public void setSections(SparseArray<NativeAdItem> sections) {
        this.sections = sections;
    }

    public ButterKnifeViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ButterKnifeViewHolder holder = null;
        View view;
        // A view type outside the three constants leaves holder null.
        switch (viewType) {
            case AD_VIEW_TYPE:
                view = inflater.inflate(R.layout.ad_empty, parent, false);
                holder = new AdViewHolder(view);
                break;
            case NEWS_VIEW_TYPE:
                view = inflater.inflate(R.layout.item_explore_grid, parent, false);
                holder = new ExploreItemViewHolder(view);
                break;
            case SEARCH_DEAL_TYPE:
                view = inflater.inflate(R.layout.item_search_deal, parent, false);
                holder = new SearchDealViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * getItems returns the held list, so toggleLike changes the item in place; setItems then
     * replaces the list with a fresh copy. No change notification is sent here.
     */
    private void updateItemLiked(int position, boolean liked) {
        List<ExpressionItem> list = getItems();
        ExpressionItem item = list.get(position);
        item.toggleLike(liked);
        list.set(position, item);
        setItems(list);
    }

    @Override
    public void bindItemView(ButterKnifeViewHolder holder, int position) {
        // Example: position 15 with key 15 in sections binds the ad. Position 15 without that key,
        // or position 16, binds getItems().get(position).
        if (position%10 == 5 && sections.indexOfKey(position) >= 0) {
            NativeAdItem model = sections.get(position);
            holder.bindItem(model);
        } else {
            ExpressionItem model = this.getItems().get(position);
            holder.bindItem(model);
            // The listener captures the position at bind time, so a toggle updates whichever item
            // was at that index when this row was bound.
            if (holder instanceof ExploreItemViewHolder) {
                ((ExploreItemViewHolder) holder).setStatusListener(liked -> onItemToggled(position, liked));
            }
        }
    }

    private void onItemToggled(int position, boolean liked) {
        updateItemLiked(position, liked);
    }

    @Override
    public int getItemCount() {
        // The count is the item count alone; ads occupy item positions instead of adding rows.
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position%10 == 5 && sections.indexOfKey(position) >= 0) {
            return AD_VIEW_TYPE;
        } else if(getItems().get(position).getType() == ComplexExpression.ComplexType.deal){
            return SEARCH_DEAL_TYPE;
        }
        return NEWS_VIEW_TYPE;
    }
}
