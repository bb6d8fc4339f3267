/*
 * Immutable set of resource ids that a host passes in to name a layout and the views inside it
 * that a native ad is drawn into. The ids are collected on the nested builder, whose setters each
 * store one value and return the same builder for chaining. build then copies every current value
 * into a new instance with final fields, so later builder changes never reach an instance already
 * built.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.ad;

// AdMob 内容广告（NativeContentAdView）的视图 id 绑定
public final class AdmobAppInstallAd {
    /**
     * Any id whose setter was never called stays 0, and build() does not check the values.
     */
    public final int layoutId;
    public final int adViewId;
    public final int headlineId;
    public final int callToActionId;
    public final int logoId;
    public final int bodyId;
    public final int advertiserId;
    public final int imageId;
    public final int mediaViewId;

    /**
     * Private, so instances come only from the builder's build method.
     */
    private AdmobAppInstallAd(int layoutId, int adViewId, int headlineId, int callToActionId, int logoId,
                              int bodyId, int advertiserId, int imageId, int mediaViewId) {
        this.layoutId = layoutId;
        this.adViewId = adViewId;
        this.headlineId = headlineId;
        this.callToActionId = callToActionId;
        this.logoId = logoId;
        this.bodyId = bodyId;
        this.advertiserId = advertiserId;
        this.imageId = imageId;
        this.mediaViewId = mediaViewId;
    }

    // 构建者模式的变种，宿主按字段顺序逐个设置
    public static final class AdmobAppInstallParams {
        /**
         * Each field starts at 0 and keeps the last value its setter was given; calling a setter
         * twice simply overwrites the earlier value.
         */
        private int layoutId;
        private int adViewId;
        private int headlineId;
        private int callToActionId;
        private int logoId;
        private int bodyId;
        private int advertiserId;
        private int imageId;
        private int mediaViewId;

        /**
         * The setters may be called in any order, and each returns this so a host can chain them,
         * for example new AdmobAppInstallParams().setLayoutId(a).setAdViewId(b).build().
         */
        public AdmobAppInstallParams setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public AdmobAppInstallParams setAdViewId(int adViewId) {
            this.adViewId = adViewId;
            return this;
        }

        public AdmobAppInstallParams setHeadlineId(int headlineId) {
            this.headlineId = headlineId;
            return this;
        }

        public AdmobAppInstallParams setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public AdmobAppInstallParams setLogoId(int logoId) {
            this.logoId = logoId;
            return this;
        }

        public AdmobAppInstallParams setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        public AdmobAppInstallParams setAdvertiserId(int advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }

        public AdmobAppInstallParams setImageId(int imageId) {
            this.imageId = imageId;
            return this;
        }

        public AdmobAppInstallParams setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        /**
         * Can be called more than once. Each call returns a separate snapshot, so one builder can
         * produce several variants between setter calls.
         */
        public AdmobAppInstallAd build() {
            return new AdmobAppInstallAd(layoutId, adViewId, headlineId, callToActionId, logoId, bodyId,
                    advertiserId, imageId, mediaViewId);
        }
    }
}
