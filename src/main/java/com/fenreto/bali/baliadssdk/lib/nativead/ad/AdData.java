/*
 * Turns one server expression into a normalized, read-only set of native ad fields. fromExpression
 * copies the expression's public fields into the private constructor. The constructor replaces
 * null strings with empty ones, trims text, drops blank tracking URLs and raises negative numbers
 * to 0. The getters then hand these values out, and the URL lists come back as fresh copies so
 * callers cannot change the stored lists.
 */
package com.fenreto.bali.baliadssdk.lib.nativead.ad;

import android.text.TextUtils;

import com.fenreto.bali.baliadssdk.lib.nativead.network.response.BaliOwnAdServiceExpression;

import java.util.ArrayList;
import java.util.List;

// 广告所需要的基础数据
public final class AdData {
    private final String title; // 标题
    private final String description; // 描述
    private final String actionDescription; // 动作描述
    private final String imageUrl; // 图片的地址
    private final String iconUrl; // Icon 图片地址
    private final String targetUri; // 跳转连接目标 URL
    private final List<String> impressionUrls; // 用来计算广告展示效果的 URL
    private final List<String> clickUrls; // 用来统计广告点击效果的 URL
    private final long duration; // 持续展示的时间
    private final int imageWidth; // 图片的宽度
    private final int imageHeight; // 图片的高度

    // 把一个 Expression 解析成一个 AdData 对象
    public static AdData fromExpression(BaliOwnAdServiceExpression expr) {
        // A null expression, or any throwable raised while building, makes this return null
        // instead of throwing, so callers must check the result.
        try {
            return new AdData(expr.Title, expr.Desc, expr.ActionDesc,
                    expr.ImageUrl, expr.IconUrl, expr.TargetUri, expr.ImpressionCallbackUrls,
                    expr.ClickCallbackUrls, expr.Duration, expr.ImageWidth, expr.ImageHeight);
        } catch (Throwable e) {
            return null;
        }
    }

    private AdData(String title, String description, String actionDescription, String imageUrl, String iconUrl,
                   String targetUri, List<String> impressionUrls, List<String> clickUrls,
                   long duration, int imageWidth, int imageHeight) {
        this.title = title == null ? "" : title.trim();
        this.description = description == null ? "" : description.trim();
        this.actionDescription = actionDescription == null ? "" : actionDescription.trim();
        this.imageUrl = imageUrl == null ? "" : imageUrl.trim();
        this.iconUrl = iconUrl == null ? "" : iconUrl.trim();
        this.targetUri = targetUri == null ? "" : targetUri.trim();
        // Both tracking lists are rebuilt instead of kept, so each entry ends up non-null, trimmed
        // and non-empty; for example [" a ", null, "  "] becomes ["a"]. Duplicates and order are
        // kept.
        this.impressionUrls = new ArrayList<>();
        if (impressionUrls != null) {
            for (String temp : impressionUrls) {
                if (temp != null) {
                    temp = temp.trim();
                }
                if (!TextUtils.isEmpty(temp)) {
                    this.impressionUrls.add(temp);
                }
            }
        }
        this.clickUrls = new ArrayList<>();
        if (clickUrls != null) {
            for (String temp : clickUrls) {
                if (temp != null) {
                    temp = temp.trim();
                }
                if (!TextUtils.isEmpty(temp)) {
                    this.clickUrls.add(temp);
                }
            }
        }
        // Negative duration, width and height are raised to 0, so the stored values are never
        // negative; for example a width of -1 is stored as 0.
        if (duration < 0) {
            duration = 0;
        }
        this.duration = duration;
        if (imageWidth < 0) {
            imageWidth = 0;
        }
        this.imageWidth = imageWidth;
        if (imageHeight < 0) {
            imageHeight = 0;
        }
        this.imageHeight = imageHeight;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTargetUri() {
        return targetUri;
    }

    /**
     * Each call returns a new list, so a caller's edits never reach the stored tracking URLs.
     */
    public List<String> getImpressionUrls() {
        return new ArrayList<>(impressionUrls);
    }

    public List<String> getClickUrls() {
        return new ArrayList<>(clickUrls);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
