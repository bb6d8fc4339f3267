/*
 * Immutable set of eleven resource ids naming the layout and the views within it that a native ad
 * is shown in. A host fills them through the nested builder by chaining its setters. build copies
 * the builder's current values into the final fields of a new instance, so that instance keeps
 * those values whatever happens to the builder afterwards.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.ad;

// AdMob 应用安装广告（NativeAppInstallAdView）的视图 id 绑定
public final class BaliOwnAd {
    /**
     * Any id whose setter was never called stays 0, and build() does not check the values.
     */
    public final int layoutId;
    public final int adViewId;
    public final int headlineId;
    public final int callToActionId;
    public final int iconId;
    public final int bodyId;
    public final int storeId;
    public final int priceId;
    public final int imageId;
    public final int mediaViewId;
    public final int starRatingId;

    /**
     * Private, so the builder is the only way to make one. The arguments must keep this order: all
     * eleven are ints, and a swap would still compile.
     */
    private BaliOwnAd(int layoutId, int adViewId, int headlineId, int callToActionId, int iconId,
                      int bodyId, int storeId, int priceId, int imageId, int mediaViewId, int starRatingId) {
        this.layoutId = layoutId;
        this.adViewId = adViewId;
        this.headlineId = headlineId;
        this.callToActionId = callToActionId;
        this.iconId = iconId;
        this.bodyId = bodyId;
        this.storeId = storeId;
        this.priceId = priceId;
        this.imageId = imageId;
        this.mediaViewId = mediaViewId;
        this.starRatingId = starRatingId;
    }

    // 构建者模式的变种，宿主按字段顺序逐个设置
    public static final class BaliOwnAdParams {
        /**
         * Plain mutable state read by build. Every id defaults to 0 until its setter runs, and a
         * second call to the same setter replaces the first value.
         */
        private int layoutId;
        private int adViewId;
        private int headlineId;
        private int callToActionId;
        private int iconId;
        private int bodyId;
        private int storeId;
        private int priceId;
        private int imageId;
        private int mediaViewId;
        private int starRatingId;

        /**
         * Every setter returns this, so the calls chain and their order does not change the
         * result.
         */
        public BaliOwnAdParams setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public BaliOwnAdParams setAdViewId(int adViewId) {
            this.adViewId = adViewId;
            return this;
        }

        public BaliOwnAdParams setHeadlineId(int headlineId) {
            this.headlineId = headlineId;
            return this;
        }

        public BaliOwnAdParams setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public BaliOwnAdParams setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public BaliOwnAdParams setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        public BaliOwnAdParams setStoreId(int storeId) {
            this.storeId = storeId;
            return this;
        }

        public BaliOwnAdParams setPriceId(int priceId) {
            this.priceId = priceId;
            return this;
        }

        public BaliOwnAdParams setImageId(int imageId) {
            this.imageId = imageId;
            return this;
        }

        public BaliOwnAdParams setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public BaliOwnAdParams setStarRatingId(int starRatingId) {
            this.starRatingId = starRatingId;
            return this;
        }

        /**
         * Reads all eleven fields at the moment of the call; later setter calls affect only
         * instances built after them.
         */
        public BaliOwnAd build() {
            return new BaliOwnAd(layoutId, adViewId, headlineId, callToActionId, iconId, bodyId,
                    storeId, priceId, imageId, mediaViewId, starRatingId);
        }
    }
}
