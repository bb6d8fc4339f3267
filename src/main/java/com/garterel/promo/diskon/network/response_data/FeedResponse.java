/*
 * Deal feed reply: data holds a list of DealSummaryExpression items, and impression_id is read as
 * a separate top-level string next to errno and errmsg.
 */
package com.garterel.promo.diskon.network.response_data;

import com.garterel.promo.diskon.network.response_expression.DealSummaryExpression;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>Deal feed response data</p>
 */
public class FeedResponse extends BaseResponse<List<DealSummaryExpression>> {
    @SerializedName("impression_id")
    private String impressionId;

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }
}
