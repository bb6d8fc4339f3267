package com.fenreto.bali.baliadssdk.lib.nativead.ad;

// 对外的总的一个广告配置
public final class AdConfig {
    /**
     * Any id whose setter was never called stays 0, and build() does not check the values.
     */
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int mainImageId;
    public final int iconImageId;
    public final int mediaViewId;
    public final int adChoicesId;
    public final int callToActionId;
    public final int privacyId;
    public final int[] extraIds;

    /**
     * Parameter names differ from the field names, such as facebookMediaLayoutId for mediaViewId.
     * build() must pass the arguments in this exact order.
     */
    private AdConfig(int layoutId, int adTitleId, int adTextViewId, int adBannerImageId, int adIconImageId,
                     int facebookMediaLayoutId, int adChoicesId, int actionId, int privacyId, int[] extraIds) {
        this.layoutId = layoutId;
        this.titleId = adTitleId;
        this.textId = adTextViewId;
        this.mainImageId = adBannerImageId;
        this.iconImageId = adIconImageId;
        this.mediaViewId = facebookMediaLayoutId;
        this.adChoicesId = adChoicesId;
        this.callToActionId = actionId;
        this.privacyId = privacyId;
        // The array is stored by reference, not copied. Later writes to the caller's array show up
        // here.
        this.extraIds = extraIds;
    }

    // 构建者模式的变种
    public static final class AdConfigBuilder {
        private int layoutId;
        private int titleId;
        private int textId;
        private int mainImageId;
        private int iconImageId;
        private int mediaViewId;
        private int adChoicesId;
        private int callToActionId;
        private int privacyId;
        private int[] extraIds;

        public AdConfigBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public AdConfigBuilder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public AdConfigBuilder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public AdConfigBuilder setMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public AdConfigBuilder setIconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public AdConfigBuilder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public AdConfigBuilder setAdChoicesId(int adChoicesId) {
            this.adChoicesId = adChoicesId;
            return this;
        }

        public AdConfigBuilder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public AdConfigBuilder setPrivacyId(int privacyId) {
            this.privacyId = privacyId;
            return this;
        }

        /**
         * Null is accepted and stored as given.
         */
        public AdConfigBuilder setExtraIds(int[] extraIds) {
            this.extraIds = extraIds;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(layoutId, titleId, textId, mainImageId,
                    iconImageId, mediaViewId, adChoicesId, callToActionId, privacyId, extraIds);
        }
    }
}
