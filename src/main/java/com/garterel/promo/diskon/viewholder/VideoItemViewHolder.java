/*
 * Fills a fixed three-video row from a list, where each of the first three items supplies a cover,
 * title and time for its slot. Tapping a slot opens that video's detail, and tapping the all-items
 * text opens the video feed. A null list or one with fewer than three items collapses the row to
 * zero height.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.cache.CacheImage;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.UiUtils;

import java.util.List;

public class VideoItemViewHolder extends BaseViewHolder<List<VideoItem>>
    implements View.OnClickListener {

  @BindView(R.id.image_view0) ImageView mImageView0;
  @BindView(R.id.image_view1) ImageView mImageView1;
  @BindView(R.id.image_view2) ImageView mImageView2;
  @BindView(R.id.text_view0) TextView mTextView0;
  @BindView(R.id.text_view1) TextView mTextView1;
  @BindView(R.id.text_view2) TextView mTextView2;
  @BindView(R.id.time0) TextView mTime0;
  @BindView(R.id.time1) TextView mTime1;
  @BindView(R.id.time2) TextView mTime2;
  @BindView(R.id.all_items_tv) TextView mAllItems;
  @BindView(R.id.video_info0) LinearLayout videoInfo0;
  @BindView(R.id.video_info1) LinearLayout videoInfo1;
  @BindView(R.id.video_info2) FrameLayout videoInfo2;

  public VideoItemViewHolder(View itemView) {
    super(itemView);
    // The order of this array maps each slot container to list index 0, 1 and 2; onClick repeats
    // the same array, so the two must stay in step.
    int[] ids = new int[] { R.id.video_info0, R.id.video_info1, R.id.video_info2 };
    for (int i = 0; i < ids.length; ++i) {
      itemView.findViewById(ids[i]).setOnClickListener(this);
    }
  }

  @Override public void bindData(List<VideoItem> data) {
    bindItems(data);
  }

  public void bindItems(List<VideoItem> items) {
    // The layout shows exactly three videos; hide the row when fewer are available
    if (items == null || items.size() < 3) {
      UiUtils.setHeight(itemView, 0);
      return;
    }
    // Items beyond the third are ignored.
    UiUtils.setHeight(itemView, LinearLayout.LayoutParams.WRAP_CONTENT);
    CacheImage.load(itemView.getContext(), items.get(0).getCoverUrl(), mImageView0);
    CacheImage.load(itemView.getContext(), items.get(1).getCoverUrl(), mImageView1);
    CacheImage.load(itemView.getContext(), items.get(2).getCoverUrl(), mImageView2);
    mTextView0.setText(items.get(0).getTitle());
    mTextView1.setText(items.get(1).getTitle());
    mTextView2.setText(items.get(2).getTitle());
    mTime0.setText(items.get(0).getTime());
    mTime1.setText(items.get(1).getTime());
    mTime2.setText(items.get(2).getTime());
    // The all-items listener is attached only during a bind with at least three items, so until
    // such a bind happens the text does not respond to taps.
    mAllItems.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    if (v.getId() == mAllItems.getId()) {
      AppRouter.openRoute(v.getContext(), new WidgetInfo("home_video_more_button"), RouteInfo.videoFeed());
      return;
    }
    int[] ids = new int[] { R.id.video_info0, R.id.video_info1, R.id.video_info2 };
    for (int i = 0; i < ids.length; ++i) {
      if (v.getId() == ids[i]) {
        VideoItem item;
        // Uses the list saved by the last bind; for example, a tap on video_info1 opens
        // getData().get(1). A null list or a null entry ignores the tap.
        if (getData() == null || (item = getData().get(i)) == null) {
          return;
        }
        AppRouter.openVideoDetail(v.getContext(), item);
        return;
      }
    }
  }
}
