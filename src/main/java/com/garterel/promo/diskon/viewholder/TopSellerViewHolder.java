/*
 * Shows a ranked product list as a three-column grid nested inside one outer row. The outer holder
 * owns an inner adapter. bindItems hides the row for an empty list; otherwise it hands the ranks
 * to the adapter only when they differ from what the adapter already shows. Each inner cell binds
 * an image, price, medal and rank, and opens the product's deal detail when tapped.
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
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.adapter.BaseListAdapter;
import com.garterel.promo.diskon.common.GridSpacingItemDecoration;
import com.garterel.promo.diskon.model.RankItem;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.UiUtils;

import java.util.List;

public class TopSellerViewHolder extends BaseViewHolder<List<RankItem>> {
  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  private TopSellerAdapter adapter;

  public TopSellerViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3,
        RecyclerView.VERTICAL, false);
    // The decoration's span count of 3 must match the grid layout manager's, or the spacing falls
    // on the wrong cells.
    recyclerView.addItemDecoration(
        new GridSpacingItemDecoration(3,
            itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_6), false));
    recyclerView.setLayoutManager(layoutManager);
    adapter = new TopSellerAdapter();
    recyclerView.setAdapter(adapter);
  }

  @Override public void bindData(List<RankItem> rankItems) {
    bindItems(rankItems);
  }

  public void bindItems(List<RankItem> rankItems) {
    if (rankItems == null || rankItems.isEmpty()) {
      UiUtils.setHeight(itemView, 0);
    } else {
      UiUtils.setHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Skipping equal lists avoids a full notifyDataSetChanged rebind every time the outer row is
      // rebound; RankItem.sameRanks decides what counts as equal.
      if (!RankItem.sameRanks(rankItems, adapter.getItems())) {
        adapter.setItems(rankItems);
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Inner adapter that inflates the same top-seller cell layout whatever the viewType.
   */
  static class TopSellerAdapter extends BaseListAdapter<RankItem, ViewHolder> {
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_home_page_top_seller, parent, false);
      return new ViewHolder(itemView);
    }
  }

  static class ViewHolder extends BaseViewHolder<RankItem> {
    @BindView(R.id.crown_iv) ImageView mCrownIv;
    @BindView(R.id.image_iv) ImageView mImageView;
    @BindView(R.id.current_price_tv) TextView mCurrentPriceTv;
    @BindView(R.id.rank_tv) TextView mRankTv;

    @Override public void bindData(RankItem data) {
      bind(data);
    }

    ViewHolder(View itemView) {
      super(itemView);
      // The tap reads the item through getData at click time, so it opens whichever rank was bound
      // last.
      itemView.setOnClickListener(_view -> openItem(itemView, _view));
    }

    private void openItem(View itemView, View _view) {
      AppRouter.openDealDetail(itemView.getContext(), getData().getProduct());
    }

    /**
     * A null item leaves the cell's previous image and text in place. The medal and
     * rank-background drawables come from resource ids supplied by the item.
     */
    public void bind(RankItem item) {
      if (item == null) {
        return;
      }
      Glide.with(itemView.getContext()).load(item.getThumb()).into(mImageView);
      mCurrentPriceTv.setText(item.getPriceText());
      mCrownIv.setBackground(itemView.getContext().getResources().getDrawable(item.getMedalRes()));
      mRankTv.setBackground(
          itemView.getContext().getResources().getDrawable(item.getBackgroundRes()));
      mRankTv.setText(item.getPositionText());
    }
  }
}
