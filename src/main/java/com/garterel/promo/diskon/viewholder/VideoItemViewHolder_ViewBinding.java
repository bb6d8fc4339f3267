/*
 * ButterKnife binding for VideoItemViewHolder. The constructor looks up thirteen views in the
 * source view and stores them in the holder's fields: three covers, three titles, three times, the
 * all-items text and three slot containers. unbind sets every one of them, and its own target
 * reference, back to null.
 */
package com.garterel.promo.diskon.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterel.promo.diskon.R;

public class VideoItemViewHolder_ViewBinding implements Unbinder {
  private VideoItemViewHolder target;

  public VideoItemViewHolder_ViewBinding(VideoItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not the requested class, and the
    // message names the field.
    target.mImageView0 = Utils.findRequiredViewAsType(source, R.id.image_view0, "field 'mImageView0'", ImageView.class);
    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.image_view1, "field 'mImageView1'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'mImageView2'", ImageView.class);
    target.mTextView0 = Utils.findRequiredViewAsType(source, R.id.text_view0, "field 'mTextView0'", TextView.class);
    target.mTextView1 = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mTextView1'", TextView.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mTextView2'", TextView.class);
    target.mTime0 = Utils.findRequiredViewAsType(source, R.id.time0, "field 'mTime0'", TextView.class);
    target.mTime1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'mTime1'", TextView.class);
    target.mTime2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'mTime2'", TextView.class);
    target.mAllItems = Utils.findRequiredViewAsType(source, R.id.all_items_tv, "field 'mAllItems'", TextView.class);
    // The first two containers are bound as LinearLayout and the third as FrameLayout, so the
    // layout must use those types or binding fails.
    target.videoInfo0 = Utils.findRequiredViewAsType(source, R.id.video_info0, "field 'videoInfo0'", LinearLayout.class);
    target.videoInfo1 = Utils.findRequiredViewAsType(source, R.id.video_info1, "field 'videoInfo1'", LinearLayout.class);
    target.videoInfo2 = Utils.findRequiredViewAsType(source, R.id.video_info2, "field 'videoInfo2'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoItemViewHolder target = this.target;
    // Unbinding twice throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.mImageView0 = null;
    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mTextView0 = null;
    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mTime0 = null;
    target.mTime1 = null;
    target.mTime2 = null;
    target.mAllItems = null;
    target.videoInfo0 = null;
    target.videoInfo1 = null;
    target.videoInfo2 = null;
  }
}
