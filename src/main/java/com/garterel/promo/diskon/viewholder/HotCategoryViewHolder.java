/*
 * Shows the bound routes in a four-column grid through an inner adapter whose cells load each
 * image with Glide and open the route on a tap. bindData hides the row when there is no data and
 * replaces the adapter's items only when the routes differ, so an identical update causes no
 * redraw.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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

/**
 * Home row of the hottest categories as a four-column grid; a tap opens the category's route.
 */
public class HotCategoryViewHolder extends BaseViewHolder<List<RouteInfo>> {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * One adapter per row holder; bindData swaps its items instead of creating a new adapter.
     */
    private HotCategoryViewHolder.CategoryAdapter adapter = new HotCategoryViewHolder.CategoryAdapter();

    public HotCategoryViewHolder(View itemView) {
        super(itemView);
        // The span count must match the 4 given to the spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_6), false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(List<RouteInfo> categories) {
        // A null or empty list collapses the row; equal routes skip the redraw.
        if (categories == null || categories.isEmpty()) {
            UiUtils.setHeight(itemView, 0);
            return;
        }
        UiUtils.setHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The adapter gets the new list and a full refresh only when RouteInfo.sameRoutes reports
        // a difference from its current items.
        if (!RouteInfo.sameRoutes(categories, adapter.getItems())) {
            adapter.setItems(categories);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only onCreateViewHolder is defined here; everything else comes from BaseListAdapter.
     */
    static class CategoryAdapter extends BaseListAdapter<RouteInfo, ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView attaches the cell itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_page_category_cell, parent, false);
            return new ViewHolder(view);
        }
    }

    static class ViewHolder extends BaseViewHolder<RouteInfo> {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.textView)
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RouteInfo category) {
            // A null route leaves the cell as it was, including any image from an earlier bind.
            if (category == null) {
                return;
            }
            // Glide ties the load to the cell's context and puts the image into imageView when it
            // is ready.
            Glide.with(itemView.getContext()).load(category.getImage()).into(imageView);
            textView.setText(category.getTitle());
        }

        @OnClick(R.id.category_cl)
        public void onClick(View view) {
            // A null getData() result makes the tap do nothing.
            RouteInfo info = getData();
            if (info != null) {
                // Opens with the tapped view's context, so the route starts from the screen
                // showing the cell.
                AppRouter.openRoute(view.getContext(), new WidgetInfo("HOME_HOT_CATEGORY"), info);
            }
        }
    }
}
