/*
 * ButterKnife binding for VideoListItemViewHolder. The constructor finds the cover image, the time
 * and title texts, and the video container in the source view and stores them in the holder.
 * unbind nulls these four fields once, and a second call throws.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class VideoListItemViewHolder_ViewBinding implements Unbinder {
  private VideoListItemViewHolder target;

  public VideoListItemViewHolder_ViewBinding(VideoListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing or the view is of the wrong class, and
    // the error names the field.
    target.backgroundIv = Utils.findRequiredViewAsType(source, R.id.background_iv, "field 'backgroundIv'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.videoLl = Utils.findRequiredViewAsType(source, R.id.video_ll, "field 'videoLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundIv = null;
    target.timeTv = null;
    target.titleTv = null;
    target.videoLl = null;
  }
}
