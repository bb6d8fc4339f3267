/*
 * Sends a like or unlike for an article on the ThreadPool.Network executor and reports the outcome
 * through ThreadPool.runOnUiThread. The request runs synchronously inside the task and is reduced
 * to an int status: 0 on success, -3 when the response or its errno is missing or nonzero, -4 on
 * IOException, and -1 if anything else aborts it. A successful status also posts an
 * EventDispatcher.ArticleLikeStatus event before the optional callback runs, so listeners and the
 * caller see the same result.
 */
package com.garterel.cari.promo.diskon.actions;

import com.garterel.cari.promo.diskon.executor.EventDispatcher;
import com.garterel.cari.promo.diskon.executor.ThreadPool;
import com.garterel.cari.promo.diskon.network.ApiClient;
import com.garterel.cari.promo.diskon.network.request_data.LikeOrDislikeArticleRequest;
import com.garterel.cari.promo.diskon.network.response_data.CommonExpression;
import com.garterel.cari.promo.diskon.validation.ResultCodes;

import java.io.IOException;

public final class ArticleLikeRequester {

    public interface LikeCallback {
        void onOperationFinished(boolean isSuccess, int status, String msg);
    }

    public static void likeArticle(final long newsId, final int type, final boolean like, final LikeCallback callback) {
        ThreadPool.ensureThread();
        ThreadPool.Network.submit(new Runnable() {

            @Override
            public void run() {
                // Stays -1 only when something other than an IOException is thrown. The finally
                // block still reports it, and the exception then leaves the task.
                int status = -1;
                try {
                    CommonExpression expression = null;
                    if (like) {
                        LikeOrDislikeArticleRequest likeRequest = new LikeOrDislikeArticleRequest();
                        likeRequest.news_id = newsId;
                        likeRequest.type = type;
                        expression = ApiClient.instance.service.addLike(likeRequest).execute().body();
                    } else {
                        LikeOrDislikeArticleRequest dislikeRequest = new LikeOrDislikeArticleRequest();
                        dislikeRequest.news_id = newsId;
                        // Removing a like sends a null type. The caller's type argument is used
                        // only when like is true.
                        dislikeRequest.type = null;
                        expression = ApiClient.instance.service.removeLike(dislikeRequest).execute().body();
                    }
                    // Success needs a body whose errno is exactly 0. A null body, for example from
                    // a non-2xx response, falls to -3.
                    if (expression != null
                            && expression.errno != null
                            && expression.errno == 0) {
                        status = 0;
                    } else {
                        status = -3;
                    }
                } catch (IOException e) {
                    status = -4;
                } finally {
                    // Copied into a final local so the UI runnable can capture the status value
                    // reached in the try block.
                    final int resultCode = status;
                    ThreadPool.runOnUiThread(false, new Runnable() {

                        @Override
                        public void run() {
                            // The event is posted before the callback runs, so subscribers are
                            // updated even when callback is null.
                            if (ResultCodes.isSuccess(resultCode)) {
                                EventDispatcher.ArticleLikeStatus.postEvent(newsId, like);
                            }

                            if (callback != null) {
                                callback.onOperationFinished(
                                        ResultCodes.isSuccess(resultCode),
                                        resultCode,
                                        "");
                            }
                        }
                    });
                }
            }
        });
    }
}
