package com.garterel.promo.diskon.data;

import android.text.TextUtils;

import com.garterel.promo.diskon.data.Callbacks.BooleanListener;
import com.garterel.promo.diskon.model.NameHolder;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.network.response_expression.ShareInfoExpression;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.io.IOException;

/**
 * Fetches the share URL for the current user's invite code on the network executor and keeps it in
 * shareInfo. The listener learns the outcome through ThreadUtil.post. It gets true after the URL
 * is stored, and false when the code is empty, when the response has no URL, or when the request
 * throws IOException. getShareInfo returns null until a fetch succeeds and keeps the last good
 * value after later failures.
 */
public class ShareInfoLoader {

    /**
     * Written on the background thread before the success callback is posted, and read through
     * getShareInfo.
     */
    private NameHolder shareInfo;

    public void loadShareInfo(final BooleanListener listener) {
        ThreadUtil.submitNetworkRethrowing(() -> fetchShareInfo(listener));
    }

    private void fetchShareInfo(final BooleanListener listener) {
        UserProfile userProfile = AccountManager.getInstance().getCurrentUser();
        String invitationCode = userProfile.getInviteCode();
        // With a null or empty invite code, no request is sent.
        if (TextUtils.isEmpty(invitationCode)) {
            ThreadUtil.post(() -> notifyNoKey(listener));
            return;
        }

        try {
            BaseResponse<ShareInfoExpression> response = ApiClient.getShareService().getInviteInfo(invitationCode).execute().body();
            // A response whose share URL is empty is treated the same as a missing response.
            if (response == null || response.getData() == null || TextUtils.isEmpty(response.getData().getShareUrl())) {
                ThreadUtil.post(() -> notifyNoData(listener));
                return;
            }
            shareInfo = new NameHolder(response.getData().getShareUrl());
            ThreadUtil.post(() -> notifySuccess(listener));
        } catch (IOException e) {
            ThreadUtil.post(() -> notifyNetworkError(listener));
        }
    }

    private static void notifyNoKey(final BooleanListener listener) {
        listener.onReceived(false);
    }

    private static void notifyNoData(final BooleanListener listener) {
        listener.onReceived(false);
    }

    private static void notifySuccess(final BooleanListener listener) {
        listener.onReceived(true);
    }

    private static void notifyNetworkError(final BooleanListener listener) {
        listener.onReceived(false);
    }

    public NameHolder getShareInfo() {
        return shareInfo;
    }
}
