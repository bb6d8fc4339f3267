/*
 * Video feed reply whose data is a list of VideoExpression items; the impression_id key sits at
 * the top level beside errno, errmsg and data, as it does in FeedResponse and ComplexResponse.
 */
package com.garterel.promo.diskon.network.response_data;

import com.garterel.promo.diskon.network.response_expression.VideoExpression;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Video Feed response data
 */
public class VideoFeedResponse extends BaseResponse<List<VideoExpression>> {
    @SerializedName("impression_id")
    private String impressionId;

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }
}
