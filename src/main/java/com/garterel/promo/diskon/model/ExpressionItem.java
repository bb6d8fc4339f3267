/*
 * Turns one mixed-feed expression into a pair of models, a NewsInfo and a DealInfo, along with the
 * complex type and the source and impression ids; both models are built even when the expression
 * carries only one of them. parse is the entry point and wraps buildItem so that a malformed
 * expression yields null. toggleLike later edits the news side in place, and equals and hashCode
 * look only at the id of the side that matches the type.
 */
package com.garterel.promo.diskon.model;

import androidx.annotation.NonNull;

import com.garterel.promo.diskon.network.response_expression.ComplexExpression;
import com.garterel.promo.diskon.network.response_expression.ComplexExpression.ComplexType;
import com.garterel.promo.diskon.util.FlashLog;

public class ExpressionItem {
    public ExpressionItem(DealInfo dealInfo, NewsInfo newsInfo, ComplexType complexType, String sourceId, String impressionId, String sourceTag) {
        this.dealInfo = dealInfo;
        this.newsInfo = newsInfo;
        this.type = complexType;
        this.sourceId = sourceId;
        this.impressionId = impressionId;
        this.sourceTag = sourceTag;
    }

    // real info
    private DealInfo dealInfo;
    private NewsInfo newsInfo;

    private ComplexExpression.ComplexType type;
    private String sourceId;
    private String impressionId;
    private String sourceTag;

    /**
     * Sets the like flag and moves the count by one: liking at 4 gives 5, and unliking at 0 stays
     * 0 because the count is floored there. newsInfo must be non-null, which holds for items from
     * buildItem.
     */
    public void toggleLike(boolean like) {
        newsInfo.setLikeStatus(like);
        int count = newsInfo.getLikeCount();
        if (like) {
            count++;
        } else {
            if (--count < 0) {
                count = 0;
            }
        }
        newsInfo.setLikeCount(count);
    }

    public DealInfo getDealInfo() {
        return dealInfo;
    }

    public NewsInfo getNewsInfo() {
        return newsInfo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public ComplexType getType() {
        return type;
    }

    public String getSourceIdentifier() {
        return sourceId;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getImpressionId() {
        return impressionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (o instanceof ExpressionItem) {
            ExpressionItem other = (ExpressionItem) o;
            // Items are equal only when both are news with the same news id or both are deals with
            // the same deal id. Any other type, or a news item compared with a deal item, is never
            // equal unless it is the same object.
            if (other.type == ComplexType.news && type == ComplexType.news) {
                return other.newsInfo.getId() == this.newsInfo.getId();
            } else if (other.type == ComplexType.deal && type == ComplexType.deal) {
                return other.dealInfo.getId() == this.dealInfo.getId();
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the news id for news and the deal id for every other type, which matches equals for
        // the two types it can find equal.
        if (this.type == ComplexType.news) {
            return this.newsInfo.getId();
        }
        return this.dealInfo.getId();
    }

    public static ExpressionItem parse(ComplexExpression complexExpression, String sourceIdentifier, String impressionId, String sourceTag) {
        // Any exception while building is logged and turned into null, so callers must check the
        // result.
        try {
            return buildItem(complexExpression, sourceIdentifier, impressionId, sourceTag);
        } catch (Exception e) {
            FlashLog.exception("parser error", e);
            return null;
        }
    }

    @NonNull
    private static ExpressionItem buildItem(@NonNull ComplexExpression complexExpression, String sourceIdentifier, String impressionId, String sourceTag) {
        // news
        String newsThumbImage = complexExpression.getNewsThumbImage() != null ? complexExpression.getNewsThumbImage() : "";
        String title = complexExpression.getNews() != null
                && complexExpression.getNews().getTitle() != null
                ? complexExpression.getNews().getTitle() : "";
        // Only a missing news object falls back to these defaults; a present one passes its url
        // through unchecked, while its title is replaced by an empty string when null.
        int likesCount = 0;
        String url = "";
        if (complexExpression.getNews() != null) {
            likesCount = complexExpression.getNews().getLikesCount();
            url = complexExpression.getNews().getUrl();
        }
        int type = 0, newsId = 0;
        double ratio = 1.0;
        if (complexExpression.getNews() != null) {
            type = complexExpression.getNews().getType();
            newsId = complexExpression.getNews().getNewsID();
            // ratio is shared by both models: it is taken here when news exists and again below
            // when a deal exists. With ratio 1.5, news alone gives 1.5 to both models, a deal
            // alone gives news 1.0 and the deal 1.5, and a zero ratio leaves 1.0.
            if (complexExpression.getRatio() != 0.0) {
                ratio = complexExpression.getRatio();
            }
        }
        NewsInfo newsInfo = new NewsInfo(
                newsId,
                newsThumbImage,
                title,
                complexExpression.isLikeStatus(),
                likesCount,
                type,
                url,
                ratio
        );

        // deal
        int dealId = 0, currentPrice = 0, originalPrice = 0;
        String dealTitle = "";
        if (complexExpression.getDeal() != null) {
            dealId = complexExpression.getDeal().getDealId();
            dealTitle = complexExpression.getDeal().getTitle();
            // Server prices are rounded to the nearest whole number, so 1999.5 becomes 2000.
            currentPrice = Math.round(complexExpression.getDeal().getCurrentPrice());
            originalPrice = Math.round(complexExpression.getDeal().getOriginalPrice());
        }

        String logoBallImage = "";
        if (complexExpression.getEcommerce() != null) {
            logoBallImage = complexExpression.getEcommerce().getLogo();
        }

        String dealThumbImage = "";
        if (complexExpression.getDealarticleimageThumb() != null) {
            dealThumbImage = complexExpression.getDealarticleimageThumb().getImage();
        }

        boolean skip = complexExpression.isSkipOut();

        String webLink = "", deepLink = "", trackingLink = "";
        if (complexExpression.getDeal() != null) {
            webLink = complexExpression.getDeal().getWebLink();
            deepLink = complexExpression.getDeal().getDeepLink();
            trackingLink = complexExpression.getDeal().getTrackingLink();
            if (complexExpression.getRatio() != 0.0) {
                ratio = complexExpression.getRatio();
            }
        }
        // By position, sourceIdentifier fills feedFrom and impressionId fills impressionUUID, while
        // adTrackingLink is empty.
        DealInfo dealInfo = new DealInfo(dealId,
                logoBallImage,
                dealThumbImage,
                dealTitle,
                currentPrice,
                originalPrice,
                sourceIdentifier, impressionId,
                skip, webLink, deepLink, trackingLink,
                "", ratio
        );
        // The source tag also rides on the deal as its extra data.
        dealInfo.setExtraData(sourceTag);

        return new ExpressionItem(
                dealInfo,
                newsInfo,
                ComplexType.generate(complexExpression.getType()),
                sourceIdentifier,
                impressionId,
                sourceTag
        );
    }
}
