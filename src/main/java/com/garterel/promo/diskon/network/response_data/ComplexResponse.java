/*
 * Reply whose data is a list of ComplexExpression items, with an impression_id string read beside
 * errno, errmsg and data at the top level of the JSON.
 */
package com.garterel.promo.diskon.network.response_data;

import com.garterel.promo.diskon.network.response_expression.ComplexExpression;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>Complex response data</p>
 */
public class ComplexResponse extends BaseResponse<List<ComplexExpression>> {
    @SerializedName("impression_id")
    private String impressionId;

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }
}
