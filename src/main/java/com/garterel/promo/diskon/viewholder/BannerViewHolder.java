/*
 * Drives an image carousel row from a list of routes. Binding collects each route's image string
 * for the carousel, and Glide loads each one. A tap opens the route at the tapped position under a
 * home-banner widget tag. A null or empty list collapses the row to zero height.
 */
package com.garterel.promo.diskon.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garterel.promo.diskon.R;
import com.garterel.promo.diskon.model.RouteInfo;
import com.garterel.promo.diskon.model.WidgetInfo;
import com.garterel.promo.diskon.util.AppRouter;
import com.garterel.promo.diskon.util.UiUtils;
import com.garterel.promo.diskon.view.CustomBanner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends BaseViewHolder<List<RouteInfo>> {

  private CustomBanner banner;

  public BannerViewHolder(View itemView) {
    super(itemView);
    banner = itemView.findViewById(R.id.banner);
    // The loader casts each image to String, which holds because bindBanners only passes image
    // strings.
    banner.setImageLoader(new ImageLoader() {
      @Override public void displayImage(Context context, Object image, ImageView imageView) {
        loadImage(context, (String) image, imageView);

      }

      public void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(itemView.getContext()).load(path).into(imageView);
      }
    });
    banner.setOnBannerListener(position -> onBannerClick(position));
  }

  private void onBannerClick(int position) {
    List<RouteInfo> banners = getData();
    // The position check guards against a tap index past the list stored by the last bind.
    if (position < banners.size()) {
      AppRouter.openRoute(getRootView().getContext(), new WidgetInfo("HOME_BANNER"),
          banners.get(position));
    }
  }

  @Override
  public void bindData(List<RouteInfo> data) {
    bindBanners(data);
  }

  public void bindBanners(List<RouteInfo> banners) {
    // Zero height hides the row while it stays in the list; WRAP_CONTENT restores it when routes
    // arrive.
    if (banners == null || banners.isEmpty()) {
      UiUtils.setHeight(itemView, 0);
    } else {
      UiUtils.setHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
      ArrayList<String> bannerImages = new ArrayList<>();
      for (RouteInfo bannerInfo : banners) {
        bannerImages.add(bannerInfo.getImage());
      }
      banner.setImages(bannerImages);
      banner.start();
    }
  }
}
