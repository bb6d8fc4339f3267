/*
 * Immutable view of one search hit, built once from the network expression and afterwards only
 * copied. The type string selects Product or Article, and the constructor rejects a hit whose
 * matching body is missing; fromExpression turns any such failure into null. Fields belonging to
 * the other kind are filled with zeros and empty strings, so no string getter returns null.
 * Changes to the like or reminder state produce a new copy through the private copy constructor,
 * which keeps every other field.
 */
package com.garterel.cari.promo.diskon.item;

import com.garterel.cari.promo.diskon.executor.TimeUtils;
import com.garterel.cari.promo.diskon.network.response_data.SearchResultItemExpression;

// 搜索结果项：商品或文章
public final class Deal {

    public enum ItemType {
        Product("deal"), Article("news");

        private final String mId;

        ItemType(String id) {
            this.mId = id;
        }

        // 结果表中的键前缀
        public String getPrefix() {
            // Product yields "deal_" and Article yields "news_".
            return mId + "_";
        }

        /**
         * Null becomes the empty string and other input is trimmed before matching, so "  news "
         * gives Article. No match gives null, which the constructor turns into an exception.
         */
        public static ItemType fromId(String id) {
            for (ItemType type : values()) {
                if (type.mId.equals(id == null ? "" : id.trim())) {
                    return type;
                }
            }
            return null;
        }
    }

    // 从网络数据解析，类型不明或缺少主体时返回null
    public static Deal fromExpression(SearchResultItemExpression expression, String impressionId, String keyword) {
        // Catches any Throwable, not only the constructor's IllegalArgumentException, so a null
        // expression also ends in null instead of a crash.
        try {
            return new Deal(expression, impressionId, keyword);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private final ItemType itemType;
    private final long id;
    private final String title;
    private final String imageUrl;
    private final int thumbnailWidth;
    private final int thumbnailHeight;
    private final String impressionId;
    private final String keyword;
    private final boolean skipOut;
    // 商品
    private final long dealId;
    private final String dealType;
    private final int ecommerceId;
    private final String logoUrl;
    private final double originalPrice;
    private final double currentPrice;
    private final double off;
    private final double salesPercentage;
    private final long shareCount;
    private final long startTime;
    private final long endTime;
    private final boolean remindStatus;
    // 文章
    private final int contentType;
    private final int likesCount;
    private final String videoUrl;
    private final boolean likeStatus;

    private Deal(SearchResultItemExpression expression, String impressionId, String keyword) {
        // The type is checked first because the two body checks below depend on it.
        itemType = ItemType.fromId(expression.type);
        if (itemType == null) {
            throw new IllegalArgumentException("type is unknown!");
        }
        // Together these checks guarantee the body matching the type is present, which lets the
        // id, title and image lines at the end read news or deal without null tests.
        if (itemType == ItemType.Article && expression.news == null) {
            throw new IllegalArgumentException("news is null!");
        }
        if (itemType == ItemType.Product && expression.deal == null) {
            throw new IllegalArgumentException("deal is null!");
        }
        final boolean isArticle = itemType == ItemType.Article;
        // The impression id is trimmed but the keyword is kept exactly as given, apart from null
        // becoming "".
        this.impressionId = impressionId == null ? "" : impressionId.trim();
        this.keyword = keyword == null ? "" : keyword;
        // 宽高缺失时按正方形显示
        final boolean hasSize = expression.thumb_image_width > 0 && expression.thumb_image_height > 0;
        // Both sides must be positive to be used; for example, a width of 0 and a height of 300
        // gives 1 by 1.
        thumbnailWidth = hasSize ? expression.thumb_image_width : 1;
        thumbnailHeight = hasSize ? expression.thumb_image_height : 1;
        skipOut = expression.skip_out;
        likeStatus = expression.like_status;
        remindStatus = expression.flash_remind_status;

        // The news and deal bodies are read independently of the type, so a hit that carries both
        // keeps the values of each.
        if (expression.news != null) {
            contentType = expression.news.type;
            likesCount = expression.news.likes_count;
            videoUrl = expression.news.url == null ? "" : expression.news.url;
        } else {
            contentType = 0;
            likesCount = 0;
            videoUrl = "";
        }
        if (expression.deal != null) {
            dealId = expression.deal.deal_id;
            dealType = expression.deal.type == null ? "" : expression.deal.type.trim();
            originalPrice = expression.deal.original_price;
            currentPrice = expression.deal.current_price;
            off = expression.deal.off;
            salesPercentage = expression.deal.sales_percentage;
        } else {
            dealId = 0L;
            dealType = "";
            originalPrice = 0;
            currentPrice = 0;
            off = 0;
            salesPercentage = 0;
        }
        // A missing ecommerce object gives id 0 and an empty logo; a missing logo alone also gives
        // an empty logo.
        ecommerceId = expression.ecommerce == null ? 0 : expression.ecommerce.id;
        logoUrl = expression.ecommerce == null || expression.ecommerce.logo == null ? "" : expression.ecommerce.logo;
        shareCount = expression.share == null ? 0L : expression.share.share_count;
        // Without a flash object both times are 0.
        startTime = expression.flash == null ? 0L : TimeUtils.parseTimestamp(expression.flash.starttime);
        endTime = expression.flash == null ? 0L : TimeUtils.parseTimestamp(expression.flash.endtime);

        // Placed after the deal block because Java requires dealId to be assigned before it is
        // read here.
        id = isArticle ? expression.news.news_id : dealId;
        final String rawTitle = isArticle ? expression.news.title : expression.deal.title;
        title = rawTitle == null ? "" : rawTitle;
        // An article takes its image from news_thumb_image; a product takes it from
        // dealarticleimage_thumb, which may itself be null.
        final String rawImage = isArticle ? expression.news_thumb_image
                : (expression.dealarticleimage_thumb == null ? null : expression.dealarticleimage_thumb.image);
        imageUrl = rawImage == null ? "" : rawImage;
    }

    /**
     * Copies every field one by one. A new final field must also be assigned here, or the class
     * will not compile.
     */
    private Deal(Deal other, boolean likeStatus, int likesCount, boolean remindStatus) {
        itemType = other.itemType;
        id = other.id;
        title = other.title;
        imageUrl = other.imageUrl;
        thumbnailWidth = other.thumbnailWidth;
        thumbnailHeight = other.thumbnailHeight;
        impressionId = other.impressionId;
        keyword = other.keyword;
        skipOut = other.skipOut;
        dealId = other.dealId;
        dealType = other.dealType;
        ecommerceId = other.ecommerceId;
        logoUrl = other.logoUrl;
        originalPrice = other.originalPrice;
        currentPrice = other.currentPrice;
        off = other.off;
        salesPercentage = other.salesPercentage;
        shareCount = other.shareCount;
        startTime = other.startTime;
        endTime = other.endTime;
        contentType = other.contentType;
        videoUrl = other.videoUrl;
        this.likeStatus = likeStatus;
        this.likesCount = likesCount;
        this.remindStatus = remindStatus;
    }

    // 返回点赞状态更新后的副本，点赞数随状态增减
    public Deal withLikeStatus(boolean like) {
        // Returns the same instance when nothing changes, so a reference comparison shows that no
        // update happened.
        if (like == likeStatus) {
            return this;
        }
        // Liking 5 gives 6 and unliking 5 gives 4; unliking at 0 stays at 0 because of the max.
        return new Deal(this, like, like ? likesCount + 1 : Math.max(0, likesCount - 1), remindStatus);
    }

    // 返回限时购提醒状态更新后的副本
    public Deal withFlashRemindStatus(boolean remind) {
        // Always builds a new copy, even when the state is unchanged, unlike withLikeStatus.
        return new Deal(this, likeStatus, likesCount, remind);
    }

    public ItemType getItemType() {
        return itemType;
    }

    /**
     * The raw id, "deal" or "news", without the underscore that getPrefix adds.
     */
    public String getItemTypeName() {
        return itemType.mId;
    }

    // 文章为news_id，商品为deal_id
    public long getId() {
        return id;
    }

    public long getDealId() {
        return dealId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    // 搜出此项的关键词
    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public boolean isSkipOut() {
        return skipOut;
    }

    // "S"分享购，"F"限时购
    public String getDealType() {
        return dealType;
    }

    public int getEcommerceId() {
        return ecommerceId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public double getOff() {
        return off;
    }

    public double getSalesPercentage() {
        return salesPercentage;
    }

    public long getShareCount() {
        return shareCount;
    }

    // 限时购开始与结束时间，毫秒，无法解析时为0
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isRemindStatus() {
        return remindStatus;
    }

    // 0、2为资讯，3为视频
    public int getContentType() {
        return contentType;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    // 列表据此判断项目是否只是状态变化：点赞状态与提醒状态
    public boolean getState() {
        return likeStatus;
    }

    /**
     * Same value as isRemindStatus.
     */
    public boolean getSubState() {
        return remindStatus;
    }

}
