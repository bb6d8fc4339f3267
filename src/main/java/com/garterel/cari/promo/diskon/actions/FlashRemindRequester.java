/*
 * Turns a flash-deal reminder on or off for the current user through a blocking call on
 * ThreadPool.Network, then hands the outcome to ThreadPool.runOnUiThread. The status is 0 when the
 * response errno is 0, -3 for a missing or nonzero response, -4 on IOException, and -1 for any
 * other exception. On success an EventDispatcher.ProductFlashRemindStatus event carrying the deal
 * id and the new reminder state is posted before the optional callback is called.
 */
package com.garterel.cari.promo.diskon.actions;

import com.garterel.cari.promo.diskon.executor.EventDispatcher;
import com.garterel.cari.promo.diskon.executor.ThreadPool;
import com.garterel.cari.promo.diskon.network.ApiClient;
import com.garterel.cari.promo.diskon.network.request_data.RemindOrNotFlashProductRequest;
import com.garterel.cari.promo.diskon.network.response_data.CommonExpression;
import com.garterel.cari.promo.diskon.validation.ResultCodes;
import com.garterel.promo.diskon.data.AccountManager;
import com.garterel.promo.diskon.model.UserProfile;

import java.io.IOException;

public final class FlashRemindRequester {

    public interface RemindCallback {
        void onOperationFinished(boolean isSuccess, int status, String msg);
    }

    public static void remindFlashProduct(final long dealId, final boolean remind, final RemindCallback callback) {
        ThreadPool.ensureThread();
        // The user is read once on the calling thread, before the task is queued. A null user
        // makes getUserId throw inside the task, and the callback then receives -1.
        final UserProfile user = AccountManager.getInstance().getCurrentUser();
        ThreadPool.Network.submit(new Runnable() {

            @Override
            public void run() {
                int status = -1;
                try {
                    // One request object serves both endpoints. Only the endpoint chosen differs
                    // between adding and removing.
                    RemindOrNotFlashProductRequest request = new RemindOrNotFlashProductRequest();
                    request.user_id = user.getUserId();
                    request.deal_id = dealId;

                    CommonExpression expression = null;
                    if (remind) {
                        expression = ApiClient.instance.service.addFlashReminder(request).execute().body();
                    } else {
                        expression = ApiClient.instance.service.removeFlashReminder(request).execute().body();
                    }
                    if (expression != null
                            && expression.errno != null
                            && expression.errno == 0) {
                        status = 0;
                    } else {
                        // Covers a null body as well as a nonzero or absent errno.
                        status = -3;
                    }
                } catch (IOException e) {
                    status = -4;
                } finally {
                    final int resultCode = status;
                    // Runs whatever the try block did, so the callback is always invoked exactly
                    // once per call.
                    ThreadPool.runOnUiThread(false, new Runnable() {

                        @Override
                        public void run() {
                            if (ResultCodes.isSuccess(resultCode)) {
                                EventDispatcher.ProductFlashRemindStatus.postEvent(dealId, remind);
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
