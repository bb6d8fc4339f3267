/*
 * Lays out the home page as one RecyclerView. Positions 0 to 7 are fixed sections (banners,
 * channels, flash sales, top sellers, hot categories, share-buys, videos, recommend title), each
 * bound to a whole list. Positions from 8 onward show the recommended deals held by the base
 * class, with some replaced by native ads. getItemViewType, bindItemView and the grid span lookup
 * follow this same position map, so a change to one needs the same change in the others. The
 * constructor's countdown is shared with the flash and deal holders.
 */
package com.garterel.promo.diskon.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.DealInfo;
import com.garterel.promo.diskon.model.NativeAdItem;
import com.garterel.promo.diskon.model.RankItem;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.util.TimeUtil;
import com.garterel.promo.diskon.util.ViewPool;
import com.garterel.promo.diskon.viewholder.AdViewHolder;
import com.garterel.promo.diskon.viewholder.BannerViewHolder;
import com.garterel.promo.diskon.viewholder.ButterKnifeViewHolder;
import com.garterel.promo.diskon.viewholder.ChannelViewHolder;
import com.garterel.promo.diskon.viewholder.DealViewHolder;
import com.garterel.promo.diskon.viewholder.FlashViewHolder;
import com.garterel.promo.diskon.viewholder.HotCategoryViewHolder;
import com.garterel.promo.diskon.viewholder.ShareBuyViewHolder;
import com.garterel.promo.diskon.viewholder.TopSellerViewHolder;
import com.garterel.promo.diskon.viewholder.VideoItemViewHolder;
import com.garterel.promo.diskon.viewholder.ListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for home page list.
 */

public class HomePageAdapter extends BaseListAdapter<DealInfo, ButterKnifeViewHolder> {

    private static final int BANNER_TYPE = 1000;
    private static final int CHANNEL_TYPE = 1001;
    private static final int FLASH_TYPE = 1002;
    private static final int TOP_SELLER_TYPE = 1003;
    private static final int SHARE_BUY_TYPE = 1004;
    private static final int HOT_CATEGORY_TYPE = 1005;
    private static final int VIDEO_TYPE = 1006;
    private static final int RECOMMEND_TITLE_TYPE = 1007;
    private static final int AD_VIEW_TYPE = 1009;
    private static final int DEAL_VIEW_TYPE = 10011;

    /**
     * The section lists start empty, so every fixed row can bind before any data arrives.
     */
    private List<RouteInfo> banners = new ArrayList<>();
    private List<RouteInfo> channels = new ArrayList<>();
    private List<DealInfo>  flashSales = new ArrayList<>();
    private List<DealInfo>  topSellers = new ArrayList<>();
    private List<RouteInfo> hotCategories = new ArrayList<>();
    private List<VideoItem> videos = new ArrayList<>();
    private List<DealInfo> shareBuys = new ArrayList<>();
	/**
	 * Ads keyed by deal index (position minus 8), not by adapter position.
	 */
	private SparseArray<NativeAdItem> sections = new SparseArray<>();

    /**
     * When set, deal cells are taken from ViewPool instead of being inflated.
     */
    private Activity activity = null;
    private TimeUtil.TickCountdown tickCountdown;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public HomePageAdapter(TimeUtil.TickCountdown tickCountdown) {
        super();
        this.tickCountdown = tickCountdown;
    }

    public void setBanners(List<RouteInfo> banners) {
        // Null or empty input is ignored and the previous list kept. Non-empty input is copied, so
        // later caller changes do not show. The other section setters follow the same rule.
        if (banners != null && !banners.isEmpty()) {
            this.banners = new ArrayList<>(banners);
        }
    }

    public void setChannels(List<RouteInfo> channels) {
        if (channels != null && !channels.isEmpty()) {
            this.channels = new ArrayList<>(channels);
        }
    }

    public void setFlashSales(List<DealInfo> flashSales) {
        if (flashSales != null && !flashSales.isEmpty()) {
            this.flashSales = new ArrayList<>(flashSales);
        }
    }

    public void setTopSellers(List<DealInfo> topSellers) {
        if (topSellers != null && !topSellers.isEmpty()) {
            this.topSellers = new ArrayList<>(topSellers);
        }
    }

    public void setHotCategories(List<RouteInfo> hotCategories) {
        if (hotCategories != null && !hotCategories.isEmpty()) {
            this.hotCategories = new ArrayList<>(hotCategories);
        }
    }

    public void setVideos(List<VideoItem> videos) {
        if (videos != null && !videos.isEmpty()) {
            this.videos = new ArrayList<>(videos);
        }
    }

    public void setShareBuys(List<DealInfo> shareBuys) {
        if (shareBuys != null && !shareBuys.isEmpty()) {
            this.shareBuys = new ArrayList<>(shareBuys);
        }
    }

	public void setSections(SparseArray<NativeAdItem> sections) {
		this.sections = sections;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		// Prepares the pool for the deal card layout ahead of the first DEAL_VIEW_TYPE holder.
		ViewPool.preparePool(activity, R.layout.item_recommend_grid);
	}

    public ButterKnifeViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ButterKnifeViewHolder holder = null;
        View view;
        // Each view type maps to one layout and holder; an unmatched type leaves holder null.
        switch (viewType) {
            case BANNER_TYPE:
                view = inflater.inflate(R.layout.item_home_page_banner, parent, false);
                holder = new BannerViewHolder(view);
                break;
            case CHANNEL_TYPE:
                view = inflater.inflate(R.layout.item_home_page_channel, parent, false);
                holder = new ChannelViewHolder(view);
                break;
            case FLASH_TYPE:
                view = inflater.inflate(R.layout.item_home_page_flash, parent, false);
                // The flash section and the deal cards share the same countdown instance.
                holder = new FlashViewHolder(view, tickCountdown);
                break;
            case TOP_SELLER_TYPE:
                view = inflater.inflate(R.layout.item_home_page_top_seller_seaction, parent, false);
                holder = new TopSellerViewHolder(view);
                break;
            case HOT_CATEGORY_TYPE:
                view = inflater.inflate(R.layout.item_home_page_category, parent, false);
                holder = new HotCategoryViewHolder(view);
                break;
            case SHARE_BUY_TYPE:
                view = inflater.inflate(R.layout.item_home_page_shareby, parent, false);
                holder = new ShareBuyViewHolder(view);
                break;
            case VIDEO_TYPE:
                view = inflater.inflate(R.layout.item_home_page_video, parent, false);
                holder = new VideoItemViewHolder(view);
                break;
            case RECOMMEND_TITLE_TYPE:
                view = inflater.inflate(R.layout.home_page_item_recommand_title, parent, false);
                holder = new ListViewHolder(view);
                break;
            case DEAL_VIEW_TYPE:
                view = activity != null
                        ? ViewPool.obtainView(activity, R.layout.item_recommend_grid)
                        : inflater.inflate(R.layout.item_recommend_grid, parent, false);
                holder = new DealViewHolder(view, tickCountdown);
                break;
            case AD_VIEW_TYPE:
                view = inflater.inflate(R.layout.ad_empty, parent, false);
                holder = new AdViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup; any other layout manager lays rows out without
        // it.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Section rows and the recommend title return span size 2, while deal and ad
                    // cells return 1. In a two-column grid, deals therefore sit side by side under
                    // full-width sections.
                    boolean singleSpan = getItemViewType(position) == DEAL_VIEW_TYPE ||
                            getItemViewType(position) == AD_VIEW_TYPE;
                    return singleSpan ? 1 : 2;
                }
            });
        }
    }

    @Override
    public void bindItemView(ButterKnifeViewHolder holder, int position) {
	    // These fixed cases must match the positions 0 to 7 in getItemViewType.
	    switch (position) {
		    case 0: // banner section
			    holder.bindItem(banners);
			    break;
		    case 1:// channel section
			    holder.bindItem(channels);
			    break;
		    case 2: // flash section
			    holder.bindItem(flashSales);
			    break;
		    case 3: // top seller section
			    // The top-seller holder gets the list built by RankItem.buildRanks, not the raw
			    // deals.
			    holder.bindItem(RankItem.buildRanks(topSellers));
			    break;
		    case 4: // hot category section
			    holder.bindItem(hotCategories);
			    break;
		    case 5: // SHARE BUY section
			    holder.bindItem(shareBuys);
			    break;
		    case 6: // video section
			    holder.bindItem(videos);
			    break;
		    case 7: // recommended titled
			    // The title row is handed the whole deal list.
			    holder.bindItem(getItems());
			    break;
		    default:
			    // The ad test only applies past position 8, so deal index 0 at position 8 is
			    // always a deal. Example: position 13 gives index 5, and 5 % 10 == 5, so if
			    // sections has key 5 the ad is bound and the break skips the deal.
			    if (position > 8) {
				    int index = position - 8;
				    // 对于recommended部分处理
				    if (index%10 == 5 && sections.indexOfKey(index) >= 0) {
					    NativeAdItem item = sections.get(index);
					    holder.bindItem(item);
					    break;
				    }
			    }
			    // Reached for position 8 and for non-ad positions above it. Position 8 binds
			    // getItems().get(0), and position 20 binds index 12.
			    DealInfo dealInfo = getItems().get(position - 8);
			    holder.bindItem(dealInfo);
			    break;
	    }
    }

    @Override
    public int getItemCount() {
        // Rows 0-7 are the eight fixed sections, then one row per deal.
        return getItems().size() + 8;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return BANNER_TYPE;
        }
        if (position == 1) {
            return CHANNEL_TYPE;
        }
        if (position == 2) {
            return FLASH_TYPE;
        }
        if (position == 3) {
            return TOP_SELLER_TYPE;
        }
        if (position == 4) {
            return HOT_CATEGORY_TYPE;
        }
        if (position == 5) {
            return SHARE_BUY_TYPE;
        }
        if (position == 6) {
            return VIDEO_TYPE;
        }
        if (position == 7) {
            return RECOMMEND_TITLE_TYPE;
        }
        // Uses the same index and sections test as bindItemView, so an ad position gets an
        // AdViewHolder and the ad item.
        if(position > 8) {
        	int index = position - 8;
	        if (index%10 == 5 && sections.indexOfKey(index) >= 0) {
		        return AD_VIEW_TYPE;
	        }
        }
        return DEAL_VIEW_TYPE;
    }
}
