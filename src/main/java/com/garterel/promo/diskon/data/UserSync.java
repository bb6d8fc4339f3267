/*
 * Keeps the signed-in user's server record and analytics user properties in step with the local
 * account. One eagerly built singleton holds the FCM token in an atomic slot shared across
 * threads. init pushes the token, the gender and the analytics properties once, then registers the
 * instance for account and profile events, which repeat the same pushes. Each server write sends a
 * one-field map through the login service on a network thread, and analytics properties are set
 * from the user read at call time.
 */
package com.garterel.promo.diskon.data;

import com.garterel.cari.promo.diskon.executor.Preferences.PreferenceKey;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.response_data.BaseResponse;
import com.garterel.promo.diskon.util.AnalyticsTracker;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ThreadUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 与用户信息相关
 */
public class UserSync implements AccountManager.AccountChangeListener, AccountManager.UserListener {

    /**
     * Created at class load, so getInstance works before init; init only adds the listeners.
     */
    private static final UserSync instance = new UserSync();

    /**
     * Starts null; setFcmToken stores every value it is given, including null, so init and
     * onAccountChanged re-send whatever was stored last.
     */
    private AtomicReference<String> fcmToken = new AtomicReference<>(null);


    public static void init() {
        instance.setFcmToken(instance.fcmToken.get());
        instance.uploadGender();
        instance.syncUserProperties();
        AccountManager.getInstance().addAccountListener(instance);
        AccountManager.getInstance().addLoginListener(instance);
    }

    public static UserSync getInstance() {
        return instance;
    }

    public static String getFcmToken() {
        return instance.fcmToken.get();
    }

    /**
     * Runs the blocking upload through ThreadUtil.submitNetworkRethrowing, so the caller returns
     * at once.
     */
    private void uploadUserFieldAsync(String userId, String field, String value) {
        ThreadUtil.submitNetworkRethrowing(() -> uploadUserField(field, value, userId));
    }

    private static void uploadUserField(String field, String value, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put(field, value);
        try {
            BaseResponse<Map<String, Object>> response = ApiClient.getLoginService()
                    .updateUser(userId, params)
                    .execute().body();
            // A null body is ignored silently; only a body with a non-zero error number is logged,
            // and the upload is never retried.
            if (response != null && response.getErrorNo() != 0) {
                FlashLog.error("update user " + field + "error");
            }
        } catch (IOException e) {
            // Network failures are logged at info level and swallowed, whichever field was being
            // sent.
            FlashLog.info("update fcm token error");
        }
    }

    public void setFcmToken(String fcmToken) {
        UserProfile user = AccountManager.getInstance().getCurrentUser();
        this.fcmToken.set(fcmToken);
        // The token is stored either way, but it is sent to the server only for a Facebook account
        // with a non-null token.
        if (user.isFacebook() && fcmToken != null) {
            uploadUserFieldAsync(user.getUserId(), "fcm_token", fcmToken);
        }
    }

    private void uploadGender() {
        UserProfile user = AccountManager.getInstance().getCurrentUser();
        uploadUserFieldAsync(user.getUserId(), "gender", user.getGender());
    }

    private void syncUserProperties() {
        // The user is read on the calling thread and captured by the task, so a later account
        // switch does not change what this task reports.
        UserProfile user = AccountManager.getInstance().getCurrentUser();
        ThreadUtil.submitNetworkRethrowing(() -> reportUserProperties(user));
    }

    private static void reportUserProperties(UserProfile user) {
        AnalyticsTracker t = AnalyticsTracker.getInstance();
        // With no current user nothing is set, including the install-attribution values read from
        // preferences.
        if (user != null) {
            t.setUserProperty("af_campaign", PreferenceKey.AfCampaign.getValue());
            t.setUserProperty("af_media_source", PreferenceKey.AfMediaSource.getValue());
            t.setUserProperty("af_campaign_id", PreferenceKey.AfCampaignId.getValue());
            t.setUserProperty("af_install_time", PreferenceKey.AfInstallTime.getValue());
            t.setUserProperty("gaid", user.getGaid());
            t.setUserProperty("user_id", user.getUserId());
            t.setUserProperty("invitee_code", user.getInviteCode());
            t.setUserProperty("inviter_id", user.getOtherInvitorId());
            t.setUserProperty("inviter_code", user.getOtherInvitorCode());
        }
    }

    /**
     * An account switch re-sends everything init sends, so the new account gets the stored token,
     * its gender and fresh analytics properties.
     */
    @Override
    public void onAccountChanged() {
        instance.syncUserProperties();
        setFcmToken(fcmToken.get());
        uploadGender();
    }

    @Override
    public void onUserUpdated(UserProfile profile) {
        instance.syncUserProperties();
        uploadGender();
    }

}
