/*
 * Loads the user's favorite videos page by page and appends them, each converted by
 * VideoFeedLoader.toVideoItem under the FAV_VIDEO feed key.
 */
package com.garterel.promo.diskon.data;

import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.model.FeedType;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.model.VideoItem;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.request_data.FavFeedRequest;
import com.garterel.promo.diskon.network.response_data.VideoFeedResponse;
import com.garterel.promo.diskon.network.response_expression.VideoExpression;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideoRepository extends ListDataSource<VideoItem> {

    public FavoriteVideoRepository() {
        super();
    }

    @Override
    protected LoadResult loadPage(int pageId) throws java.io.IOException {
        UserProfile self = AccountManager.getInstance().getCurrentUser();
        // Asks for AppConstants.pageSize videos per page, with the video type and fav_video key.
        FavFeedRequest request = new FavFeedRequest(self.getUserId(), pageId, AppConstants.pageSize,
                "video", "fav_video");
        VideoFeedResponse response = ApiClient.getVideoService().getMyFavoriteVideos(request).execute().body();
        // A missing body or non-zero errorNo is FAILURE; an empty data list is EMPTY and appends
        // nothing.
        if (response == null || response.getErrorNo() != 0) {
            return LoadResult.FAILURE;
        }

        if (response.getData().isEmpty()) {
            return LoadResult.EMPTY;
        }
        List<VideoItem> videos = new ArrayList<>();
        for (VideoExpression ve : response.getData()) {
            // Unlike the deal parsers, results are added without a null check, so each returned
            // entry becomes one item.
            VideoItem v = VideoFeedLoader.toVideoItem(ve, response.getImpressionId(), FeedType.FAV_VIDEO.getName());
            videos.add(v);
        }
        append(videos);
        return LoadResult.SUCCESS;
    }
}
