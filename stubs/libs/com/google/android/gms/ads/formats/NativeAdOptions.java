// Stand-in for Google Mobile Ads SDK (play-services-ads, not served by any registry here): native ad options.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private final Builder values;

    private NativeAdOptions(Builder values) {
        // The options are kept but nothing reads them; the SDK would shape the ads it loads by
        // them.
        this.values = values;
    }

    public static final class Builder {
        private boolean returnUrlsForImageAssets;
        private int imageOrientation;
        private boolean requestMultipleImages;
        private int adChoicesPlacement;
        private VideoOptions videoOptions;

        public Builder setReturnUrlsForImageAssets(boolean value) {
            this.returnUrlsForImageAssets = value;
            return this;
        }

        public Builder setImageOrientation(int value) {
            this.imageOrientation = value;
            return this;
        }

        public Builder setRequestMultipleImages(boolean value) {
            this.requestMultipleImages = value;
            return this;
        }

        public Builder setAdChoicesPlacement(int value) {
            this.adChoicesPlacement = value;
            return this;
        }

        public Builder setVideoOptions(VideoOptions value) {
            this.videoOptions = value;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
