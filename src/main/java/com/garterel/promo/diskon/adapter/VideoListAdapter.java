/*
 * Lists video items in a RecyclerView. At positions that end in 5 and appear as keys in sections,
 * it shows native ads instead. getItemViewType and bindItemView share that test, so each holder
 * gets the item it was built for.
 */
package com.garterel.promo.diskon.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.NativeAdItem;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.viewholder.AdViewHolder;
import com.garterel.promo.diskon.viewholder.ButterKnifeViewHolder;
import com.garterel.promo.diskon.viewholder.VideoListItemViewHolder;

public class VideoListAdapter extends BaseListAdapter<VideoItem, ButterKnifeViewHolder> {

	/**
	 * View type ids.
	 */
	private static final int VIDEO_VIEW_TYPE = 0;
	private static final int AD_VIEW_TYPE = 1;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return buildViewHolder(parent, viewType);
	}
	
	/**
	 * Keyed by adapter position. setSections replaces it wholesale with the caller's SparseArray,
	 * which is not copied.
	 */
	private SparseArray<NativeAdItem> sections  = new SparseArray<>();
	
	public void setSections(SparseArray<NativeAdItem> sections) {
		this.sections = sections;
	}

	public ButterKnifeViewHolder buildViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		ButterKnifeViewHolder holder = null;
		View view;
		// Any other view type leaves holder null.
		switch (viewType) {
			case AD_VIEW_TYPE:
				view = inflater.inflate(R.layout.ad_empty, parent, false);
				holder = new AdViewHolder(view);
				break;
			case VIDEO_VIEW_TYPE:
				view = inflater.inflate(R.layout.item_video_list, parent, false);
				holder = new VideoListItemViewHolder(view);
				break;
		}
		return holder;
	}
	
	@Override
	public void bindItemView(ButterKnifeViewHolder holder, int position) {
		// Example: position 5 with key 5 binds the ad, while position 5 without that key binds
		// video 5. The row count comes from the base class, so ads occupy video positions rather
		// than adding rows.
		if (position%10 == 5 && sections.indexOfKey(position) >= 0) {
			NativeAdItem model = sections.get(position);
			holder.bindItem(model);
		} else {
			VideoItem model = this.getItems().get(position);
			holder.bindItem(model);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position%10 == 5 && sections.indexOfKey(position) >= 0) {
			return AD_VIEW_TYPE;
		}
		return VIDEO_VIEW_TYPE;
	}
}
