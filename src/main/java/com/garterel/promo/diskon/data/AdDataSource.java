/*
 * Fills a SparseArray of native ads keyed by list position, so a feed can interleave ads with its
 * other items. Each page request chains up to three BaliNativeAd loads, one after another. When a
 * load completes, prepareAd takes the ad, attaches analytics listeners and stores it, then the
 * next load starts if adCount allows. Storage is posted through ThreadUtil, and an occupied
 * position is never overwritten. refresh clears the map and the page counter so ads are placed
 * again from page 0.
 */
package com.garterel.promo.diskon.data;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.model.NativeAdItem;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.Buffers;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.fenreto.bali.baliadssdk.lib.nativead.ad.BaliNativeAd;

public class AdDataSource extends DataSource<SparseArray<NativeAdItem>> {
    /**
     * Spacing between the ad slots of one page; slot n sits n*stepSize positions after the page's
     * first ad.
     */
    private static int stepSize = 10;
    private String placementId;
    private int adCount;
    private int slotStride;
    private Buffers.BoundedQueue<Integer> recentKeys = new Buffers.BoundedQueue<>(2);

    public AdDataSource(SparseArray<NativeAdItem> data) {
        super(data);
    }

    public AdDataSource(String placementId) {
        // Takes the ad count and stride from AppConstants.pageCount and AppConstants.pageSize.
        this(placementId, AppConstants.pageCount, AppConstants.pageSize);
    }

    public AdDataSource(String placementId, int adCount, int slotStride) {
        this(new SparseArray<>());
        this.placementId = placementId;
        this.adCount = adCount;
        this.slotStride = slotStride;
    }

    @Override
    public void refresh(boolean refresh) {
        // Acts only when asked to refresh and ads exist; setPage asserts the main thread, so this
        // must run there.
        if (refresh && peekData() != null && peekData().size() > 0) {
            setPage(0);
            peekData().clear();
            notifyDataChanged();
        }
    }

    @Override
    protected LoadResult loadPage(int page) {
        if (fetchPage(page)) {
            return LoadResult.SUCCESS;
        }
        return LoadResult.FAILURE;
    }

    protected boolean fetchPage(int page) {
        // Returns true right away, before any ad arrives, so loadPage reports SUCCESS as soon as
        // the first request is issued and ads appear later through observer notifications. The
        // logged map therefore shows the state before this page's ads.
        BaliNativeAd.loadAd(placementId, () -> loadFirstAd(page));
        Log.d("AD DEBUG", peekData().toString());
        return true;
    }

    private void loadFirstAd(int page) {
        prepareAd(page, 0, true);
        // adCount gates the chain: 1 loads one ad, 2 loads two, and 3 or more stops at three,
        // since loadThirdAd starts no further load.
        if (this.adCount > 1) {
            BaliNativeAd.loadAd(this.placementId, () -> loadSecondAd(page));
        }
    }

    private void loadSecondAd(int page) {
        prepareAd(page, 1, true);
        if (this.adCount > 2) {
            BaliNativeAd.loadAd(this.placementId, () -> loadThirdAd(page));
        }
    }

    private void loadThirdAd(int page) {
        // Each slot notifies observers when its ad is stored, whether or not a next slot follows.
        prepareAd(page, 2, true);
    }

    private void prepareAd(int page, int slot, boolean notifyObservers) {
        // If no ad is ready for the placement, the slot is skipped and nothing is stored.
        if (BaliNativeAd.hasAd(this.placementId)) {
            final BaliNativeAd nativeAd = BaliNativeAd.getAd(this.placementId);
            if (nativeAd != null) {
                // The listener captures nativeAd, so each event reports that ad's own placement
                // name and id.
                nativeAd.setImpressionListener(new BaliNativeAd.ImpressionListener() {
                    @Override
                    public void onImpression() {
                        Bundle bundle = new Bundle();
                        bundle.putString("AdPlacementName", nativeAd.getAdInfo().getName());
                        bundle.putString("AdPlacementId", nativeAd.getAdInfo().getId());
                        AnalyticsTracker.getInstance().logEvent("ad_impression_conversion", bundle);
                    }

                    @Override
                    public void onClick() {
                        Bundle bundle = new Bundle();
                        bundle.putString("AdPlacementName", nativeAd.getAdInfo().getName());
                        bundle.putString("AdPlacementId", nativeAd.getAdInfo().getId());
                        AnalyticsTracker.getInstance().logEvent("ad_click_conversion", bundle);
                    }

                });
                // ad items get negative ids
                int adId = ((this.adCount * page) + slot + 1) * -1;
                // Example with adCount 3, slotStride 20, page 1, slot 2: position 2*10 + 1*20 + 5
                // = 45 and id -(3*1 + 2 + 1) = -6.
                putAd((slot * stepSize) + (page * this.slotStride) + 5, new NativeAdItem(adId, nativeAd), notifyObservers);
                Log.d("AD DEBUG", "prepare ad ready");
            }
        }
    }

    @Override
    protected void clearItems() {
        peekData().clear();
    }

    public void putAd(int position, NativeAdItem nativeAdItem, boolean notifyObservers) {
        ThreadUtil.post(() -> storeAd(position, nativeAdItem, notifyObservers));
    }

    private void storeAd(int position, NativeAdItem nativeAdItem, boolean notifyObservers) {
        // A position that already holds an ad keeps it; the new item is dropped and no
        // notification is sent.
        if (peekData().indexOfKey(position) < 0) {
            peekData().put(position, nativeAdItem);
            this.recentKeys.add(Integer.valueOf(position));
            if (notifyObservers) {
                notifyDataChanged();
            }
        }
    }
}
