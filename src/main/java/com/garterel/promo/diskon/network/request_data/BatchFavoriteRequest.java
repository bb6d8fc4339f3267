/*
 * Request body for cancelling several favorites in one call; Gson writes each final field under
 * its SerializedName key, so the Java names never reach the server.
 */
package com.garterel.promo.diskon.network.request_data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Batch cancel favorite request data. Both lists are kept as given.
 */
public class BatchFavoriteRequest {

    /**
     * With Gson's default settings a null field is left out of the JSON rather than written as
     * null.
     */
    @SerializedName("user_id")
    public final String userId;
    @SerializedName("deal_ids")
    public final List<Integer> dealIds;
    @SerializedName("ids")
    public final List<Integer> ids;
    @SerializedName("type")
    public final String type;

    public BatchFavoriteRequest(String userId, List<Integer> dealIds, List<Integer> ids, String type) {
        this.userId = userId;
        this.dealIds = dealIds;
        this.ids = ids;
        this.type = type;
    }
}
