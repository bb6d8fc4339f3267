/*
 * Holder for one video in a list. Binding shows the cover with a blank placeholder, plus the title
 * and time. Tapping the row starts the video detail screen with parameters taken from the bound
 * item.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.activity.VideoDetailActivity;
import com.garterel.promo.diskon.model.VideoDetailParams;
import com.garterel.promo.diskon.model.VideoItem;

public class VideoListItemViewHolder extends BaseViewHolder<VideoItem>
    implements View.OnClickListener {
  @BindView(R.id.background_iv) ImageView backgroundIv;
  @BindView(R.id.time_tv) TextView timeTv;
  @BindView(R.id.title_tv) TextView titleTv;
  @BindView(R.id.video_ll) LinearLayout videoLl;

  public VideoListItemViewHolder(View itemView) {
    super(itemView);
    // The whole row is the click target, not only videoLl.
    itemView.setOnClickListener(this);
  }

  @Override public void bindData(VideoItem data) {
    bind(data);
  }

  public void bind(VideoItem item) {
    // A null item leaves the row's earlier cover and text on screen, while onClick ignores taps
    // because getData then returns null.
    if (item == null) {
      return;
    }
    // The placeholder shows while the cover loads, covering any image left over from a recycled
    // row.
    Glide.with(itemView.getContext())
        .load(item.getCoverUrl())
        .placeholder(R.drawable.blank)
        .into(backgroundIv);
    titleTv.setText(item.getTitle());
    timeTv.setText(item.getTime());
  }

  @Override public void onClick(View itemView) {
    // The detail parameters come from the item bound last: its id, video URL, impression id and feed.
    VideoItem videoItem = getData();
    // A row bound with a null item ignores the tap.
    if (videoItem == null) {
      return;
    }
    VideoDetailParams params =
        new VideoDetailParams(videoItem.getId(), videoItem.getUrl(), videoItem.getUuid(),
            videoItem.getFrom());
    VideoDetailActivity.startVideoDetail(itemView.getContext(), params);
  }
}
