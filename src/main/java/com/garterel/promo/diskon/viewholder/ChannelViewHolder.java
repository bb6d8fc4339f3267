/*
 * Renders a list of routes as a five-column grid of channel cells inside one row of an outer list.
 * bindItem casts its data to a list of RouteInfo and passes it to setChannels. setChannels
 * collapses the row to zero height for a null or empty list, and otherwise hands the list to the
 * nested ChannelAdapter. Each grid cell is a ViewHolder that loads the route image with Glide,
 * shows the route title and opens the route through AppRouter when tapped.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.adapter.BaseListAdapter;
import com.garterel.promo.diskon.common.GridSpacingItemDecoration;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.UiUtils;

import java.util.List;

public class ChannelViewHolder extends ButterKnifeViewHolder {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * One adapter per outer holder, reused across binds so setChannels can compare new routes with
     * the ones already shown.
     */
    private ChannelViewHolder.ChannelAdapter adapter = new ChannelViewHolder.ChannelAdapter();

    public ChannelViewHolder(View itemView) {
        super(itemView);

        // Needs recyclerView to be bound by super(itemView). With 5 spans, 7 channels fill one
        // full row and a second row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 5, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(5, itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_16), true, true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    public void setChannels(List<RouteInfo> items) {
        // A height of 0 hides an empty row without removing it from the outer list. A later
        // non-empty bind restores WRAP_CONTENT.
        if (items == null || items.size() <= 0) {
            UiUtils.setHeight(itemView, 0);
            return;
        } else {
            UiUtils.setHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Skips the full refresh when the routes match what the adapter already holds, so the grid
        // is not redrawn.
        if (RouteInfo.sameRoutes(items, adapter.getItems())) {
            return;
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindItem(Object data) {
        // This cast is unchecked. A null value reaches setChannels and collapses the row, while a
        // value that is not a list throws ClassCastException.
        setChannels((List<RouteInfo>) data);
    }

    static class ChannelAdapter extends BaseListAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * Inflates the same cell layout for every viewType, unattached so the RecyclerView can add
         * it itself.
         */
        public ChannelViewHolder.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_home_channel, parent, false);
            return new ChannelViewHolder.ViewHolder(view);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.textView)
        TextView  textView;

        @Override
        public void bindData(Object item) {
            bindChannel((RouteInfo) item);
        }

        ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindChannel(RouteInfo channel) {
            if (channel == null) {
                return;
            }
            Glide.with(itemView.getContext())
                    .load(channel.getImage())
                    .into(imageView);
            // Formatting with %s turns a null title into the text "null" instead of throwing.
            textView.setText(String.format("%s", channel.getTitle()));
        }

        @OnClick({R.id.channel_cl})
        public void onClick(View view) {
            // Navigates only when the cell holds a RouteInfo. A WidgetInfo built from HOME_CHANNEL
            // is passed to AppRouter along with it.
            RouteInfo info = (RouteInfo) getData();
            if (info != null) {
                AppRouter.openRoute(view.getContext(), new WidgetInfo("HOME_CHANNEL"), info);
            }
        }
    }
}
