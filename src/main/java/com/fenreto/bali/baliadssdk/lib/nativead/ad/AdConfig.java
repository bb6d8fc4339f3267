/*
 * Holds the layout id and the id of each ad element as immutable fields, filled in through the
 * nested builder. Callers chain the builder setters, each of which stores one value and returns
 * the same builder. build() then copies every stored value into a new AdConfig. No setter is
 * required, so an id that is never set stays 0 and extraIds stays null.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.ad;

// 对外的总的一个广告配置
public final class AdConfig {
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int mainImageId;
    public final int iconImageId;
    public final int sponsoredLabelId;
    public final int adChoicesId;
    public final int callToActionId;
    public final int socialContextId;
    /**
     * The array reference is stored exactly as the builder received it, so later writes to the
     * caller's array show through this field.
     */
    public final int[] extraIds;

    /**
     * build() must pass the arguments in this exact order.
     */
    private AdConfig(int layoutId, int titleId, int textId, int mainImageId, int iconImageId,
                     int sponsoredLabelId, int adChoicesId, int callToActionId, int socialContextId, int[] extraIds) {
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.textId = textId;
        this.mainImageId = mainImageId;
        this.iconImageId = iconImageId;
        this.sponsoredLabelId = sponsoredLabelId;
        this.adChoicesId = adChoicesId;
        this.callToActionId = callToActionId;
        this.socialContextId = socialContextId;
        this.extraIds = extraIds;
    }

    // 构建者模式的变种
    public static final class AdConfigBuilder {
        /**
         * Builder state is plain mutable fields with no checks. Calling a setter twice keeps the
         * last value, and the same builder can call build() again to make more configs from its
         * current values.
         */
        private int layoutId;
        private int titleId;
        private int textId;
        private int mainImageId;
        private int iconImageId;
        private int sponsoredLabelId;
        private int adChoicesId;
        private int callToActionId;
        private int socialContextId;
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

        public AdConfigBuilder setSponsoredLabelId(int sponsoredLabelId) {
            this.sponsoredLabelId = sponsoredLabelId;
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

        public AdConfigBuilder setSocialContextId(int socialContextId) {
            this.socialContextId = socialContextId;
            return this;
        }

        public AdConfigBuilder setExtraIds(int[] extraIds) {
            this.extraIds = extraIds;
            return this;
        }

        /**
         * Each call makes a new AdConfig from the builder's current values, so later builder
         * changes don't reach configs already built, except through a shared extraIds array.
         */
        public AdConfig build() {
            return new AdConfig(layoutId, titleId, textId, mainImageId,
                    iconImageId, sponsoredLabelId, adChoicesId, callToActionId, socialContextId, extraIds);
        }
    }
}
