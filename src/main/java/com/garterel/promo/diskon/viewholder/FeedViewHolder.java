/*
 * Row holder for a deal feed. bindItem casts the item to DealInfo, stores it and passes it to
 * bindFeedItem. Tapping the row routes by the deal's type.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;

import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.util.AppRouter;

public abstract class FeedViewHolder extends ButterKnifeViewHolder
    implements View.OnClickListener {

  private DealInfo feedItem;

  public FeedViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(this);
  }

  @Override public void bindItem(Object object) {
    setFeedItem((DealInfo) object);
  }

  @Override public void onClick(View v) {
    // Ads are routed out of the app through their tracking link; other items open the deal detail
    if (feedItem.getType() == DealInfo.DealType.AD) {
      // The route reuses the ad's id, thumb and title, passes "app-out" for both of its string
      // fields, and puts the tracking link last.
      RouteInfo routeInfo =
          new RouteInfo(feedItem.getId(), feedItem.getThumb(), feedItem.getTitle(), "app-out",
              "app-out", feedItem.getAdTrackingLink());
      AppRouter.openRoute(v.getContext(), () -> "home_recommend_feed", routeInfo);
    } else {
      AppRouter.openDealDetail(v.getContext(), feedItem);
    }
  }

  public abstract void bindFeedItem(DealInfo feedItem);

  /**
   * A null item does not replace the stored one, yet it is still passed to bindFeedItem, so
   * subclasses must accept null.
   */
  public void setFeedItem(DealInfo feedItem) {
    if (feedItem != null) {
      this.feedItem = feedItem;
    }
    bindFeedItem(feedItem);
  }

  protected DealInfo getFeedItem() {
    return feedItem;
  }
}
