/*
 * Lists recommended deals in a RecyclerView, with some positions showing native ads in place of
 * deals. getItemViewType and bindItemView apply the same test (position ending in 5 and present as
 * a key in sections), so each holder gets the kind of item it was built for. Deal cards come from
 * ViewPool once an activity is set, and they share the countdown from the constructor.
 */
package com.garterel.promo.diskon.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.NativeAdItem;
import com.garterel.promo.diskon.util.TimeUtil;
import com.garterel.promo.diskon.util.ViewPool;
import com.garterel.promo.diskon.viewholder.AdViewHolder;
import com.garterel.promo.diskon.viewholder.ButterKnifeViewHolder;
import com.garterel.promo.diskon.viewholder.DealViewHolder;

/**
 * recommended deal list adapter
 */

public class RecommendDealAdapter extends BaseListAdapter<DealInfo, ButterKnifeViewHolder> {

    private static final int AD_VIEW_TYPE = 2001;
    private static final int DEAL_VIEW_TYPE = 2002;

    private SparseArray<NativeAdItem> sections = new SparseArray<>();

    /**
     * Null until setActivity is called, which decides whether deal cards are pooled or inflated.
     */
    private Activity activity;
    private TimeUtil.TickCountdown tickCountdown;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * This constructor leaves tickCountdown null, and DealViewHolder then receives that null.
     */
    public RecommendDealAdapter() {
        super();
    }

    public RecommendDealAdapter(TimeUtil.TickCountdown tickCountdown) {
        this.tickCountdown = tickCountdown;
    }

    public void setSections(SparseArray<NativeAdItem> sections) {
        this.sections = sections;
    }

    /**
     * Call this before the list creates holders so deal cards come from the prepared pool; until
     * then they are inflated.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        ViewPool.preparePool(activity, R.layout.item_recommend_grid);
    }

    public ButterKnifeViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ButterKnifeViewHolder holder = null;
        View view;
        // A view type other than the two constants leaves holder null.
        switch (viewType) {
            case AD_VIEW_TYPE:
                view = inflater.inflate(R.layout.ad_empty, parent, false);
                holder = new AdViewHolder(view);
                break;
            case DEAL_VIEW_TYPE:
                view = activity != null
                        ? ViewPool.obtainView(activity, R.layout.item_recommend_grid)
                        : inflater.inflate(R.layout.item_recommend_grid, parent, false);
                holder = new DealViewHolder(view, tickCountdown);
                break;
        }
        return holder;
    }

    @Override
    public void bindItemView(ButterKnifeViewHolder holder, int position) {
        // Example: position 25 with key 25 binds sections.get(25). Position 24, or 25 without that
        // key, binds getItems().get(position).
        if (position%10 == 5 && sections.indexOfKey(position) >= 0) {
            NativeAdItem model = sections.get(position);
            holder.bindItem(model);
        } else {
            DealInfo model = this.getItems().get(position);
            holder.bindItem(model);
        }
    }

    @Override
    public int getItemCount() {
        // Ads do not add rows; the count is the deal count.
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position%10 == 5 && sections.indexOfKey(position) >= 0) {
            return AD_VIEW_TYPE;
        }
        return DEAL_VIEW_TYPE;
    }
}
