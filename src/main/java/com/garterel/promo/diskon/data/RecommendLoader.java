/*
 * Fetches pages of recommended items for the current user from the like service, parses each entry
 * into an ExpressionItem under the CONTENT_RECOMMEND feed key and appends the results.
 */
package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.model.ExpressionItem;
import com.garterel.promo.diskon.model.FeedType;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_data.ComplexResponse;
import com.garterel.promo.diskon.network.response_expression.ComplexExpression;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.Buffers;

import java.util.ArrayList;
import java.util.List;

/**
 * Load user recommend deals
 */

public class RecommendLoader extends ListDataSource<ExpressionItem> {

    public RecommendLoader() {
        super(new Buffers.ListBuffer<>());
    }

    @Override
    protected LoadResult loadPage(int pageId) throws java.io.IOException {
        AccountManager accm = AccountManager.getInstance();
        ComplexResponse response = ApiClient.getLikeService()
                .getRecommendFeeds(accm.getCurrentUser().getUserId(), AppConstants.pageSize, pageId)
                .execute().body();
        // A missing body or non-zero errorNo is FAILURE; an empty data list returns EMPTY before
        // anything is parsed or logged.
        if (response == null || response.getErrorNo() != 0) {
            return LoadResult.FAILURE;
        }
        if (response.getData().isEmpty()) {
            return LoadResult.EMPTY;
        }

        List<ExpressionItem> items = new ArrayList<>();
        for (ComplexExpression expr : response.getData()) {
            ExpressionItem item = ExpressionItem
                    .parse(expr, FeedType.CONTENT_RECOMMEND.getName(), response.getImpressionId(), "");
            // Entries the parser returns as null are dropped, so SUCCESS can come with fewer items
            // than the page held, or none.
            if (item != null) {
                items.add(item);
            }
        }
        // Impressions are logged for the parsed items before they are appended.
        AnalyticsTracker.getInstance().logImpressions(items);

        append(items);
        return LoadResult.SUCCESS;
    }
}
