/*
 * Shows the home row of share-buy deals. The constructor sets up a three-column grid with a
 * spacing decoration and one DealAdapter kept for the holder's lifetime. bindData collapses the
 * row for no deals and otherwise redraws the grid only when the list differs from the one shown.
 * The load-more row routes to the full feed of channel -2.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.adapter.BaseListAdapter;
import com.garterel.promo.diskon.common.GridSpacingItemDecoration;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.UiUtils;

import java.util.List;

/**
 * Home row of the most shared deals (channel -2) as deal cards in a three-column grid. The load-more
 * row opens that channel's full feed.
 */
public class ShareBuyViewHolder extends BaseViewHolder<List<DealInfo>> {

    /**
     * The channel the home feed loads the share-buy deals from.
     */
    private static final int SHARE_BUY_CHANNEL = -2;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created once and kept across binds, so bindData can compare new deals with the items already
     * shown.
     */
    private ShareBuyViewHolder.DealAdapter adapter = new ShareBuyViewHolder.DealAdapter();

    public ShareBuyViewHolder(View itemView) {
        super(itemView);
        // The span count must match the 3 given to the spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_6), false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(List<DealInfo> deals) {
        // A null or empty list collapses the row; the same deals skip the redraw.
        if (deals == null || deals.isEmpty()) {
            // The row is collapsed by height rather than removed, so a later non-empty bind must
            // set WRAP_CONTENT back, as the next line does.
            UiUtils.setHeight(itemView, 0);
            return;
        }
        UiUtils.setHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only when areListsEqual reports a difference does the whole grid redraw through
        // notifyDataSetChanged; rebinding equal deals leaves the adapter untouched.
        if (!DealInfo.areListsEqual(adapter.getItems(), deals)) {
            adapter.setItems(deals);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.all_more_ll)
    public void onLoadMore(View view) {
        // Opens SHARE_BUY_CHANNEL titled with share_buy_title, passing "home_share_buy_foot" as
        // the widget name.
        AppRouter.openRoute(view.getContext(), new WidgetInfo("home_share_buy_foot"),
                RouteInfo.channel(SHARE_BUY_CHANNEL, view.getContext().getString(R.string.share_buy_title), ""));
    }

    /**
     * Inflates item_recommend_grid for each cell into a DealViewHolder. It declares no
     * onBindViewHolder, so binding comes from BaseListAdapter.
     */
    static class DealAdapter extends BaseListAdapter<DealInfo, DealViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_grid, parent, false);
            return new DealViewHolder(view);
        }
    }
}
