/*
 * Keeps the app's current user profile in step with the login service and shared preferences.
 * Login responses pass through refreshUser, which merges each response with its request, picks a
 * gender, builds a UserProfile through createUser and writes the request, profile and status as
 * JSON to preferences on the database thread. loadCachedUser rebuilds a user from those entries.
 * Facebook login checks its input on the caller thread, runs the Graph profile request, an avatar
 * download and the login call in the background, and posts later outcomes through ThreadUtil.post.
 * The fields currentUser, gender and loggingIn are touched from both sides.
 */
package com.garterel.promo.diskon.data;

import android.os.Bundle;
import android.util.Log;

import com.garterel.promo.diskon.app.MainApplication;
import com.garterel.promo.diskon.constants.AppConstants;
import com.garterel.promo.diskon.model.UserProfile;
import com.garterel.promo.diskon.network.ApiClient;
import com.garterel.promo.diskon.network.request_data.UserLoginRequest;
import com.garterel.promo.diskon.network.response_data.UserStatusResponse;
import com.garterel.promo.diskon.network.response_expression.UserStatusExpression;
import com.garterel.promo.diskon.prefs.SharedPrefs;
import com.garterel.promo.diskon.util.Lazy;
import com.garterel.promo.diskon.util.DeviceInfo;
import com.garterel.promo.diskon.util.FlashLog;
import com.garterel.promo.diskon.util.ImageUtil;
import com.garterel.promo.diskon.util.JwtUtil;
import com.garterel.promo.diskon.util.ThreadUtil;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import org.json.JSONObject;

public class AccountManager {

    public interface UserListener {
        void onUserUpdated(UserProfile profile);
    }
    
    public interface LoginCallback {
        void onLoginFinished(boolean success, int errorCode, long coins, long money, int cashErrorType);
    }
    
    public interface AccountChangeListener {
        void onAccountChanged();
    }

    /**
     * Guest profile that getCurrentUser returns while no user is set, so callers never see null.
     * It is built once from the device's Android id, with female gender.
     */
    private static final UserProfile EMPTY_USER = new UserProfile(DeviceInfo.getAndroidId(), UserProfile.Gender.FEMALE,
            null, null, "", null, false, null, null, "", true);


    /**
     * The constructor is private, so this lazily supplied instance, reached through getInstance,
     * is the only one.
     */
    private static final Lazy<AccountManager> INSTANCE = new Lazy<>(AccountManager::new);

    /**
     * Notified after a successful Facebook login, once the login callback has run.
     */
    private ListenerSet<AccountChangeListener> accountListeners = new ListenerSet<>();

    /**
     * Given the current user whenever setGender changes the gender.
     */
    private ListenerSet<UserListener> loginListeners = new ListenerSet<>();

    public void addAccountListener(AccountChangeListener listener) {
        accountListeners.addItem(listener);
    }

    public void removeAccountListener(AccountChangeListener listener) {
        accountListeners.removeItem(listener);
    }

    public void addLoginListener(UserListener listener) {
        loginListeners.addItem(listener);
    }

    public void removeLoginListener(UserListener listener) {
        loginListeners.removeItem(listener);
    }
    
    public static AccountManager getInstance() {
        return INSTANCE.get();
    }

    public void setLoginReward(long money, long coins, int cashErrorType) {
        this.loginRewardMoney = money;
        this.loginRewardCoins = coins;
    }

    public boolean isShareRewardPending() {
        return shareRewardPending;
    }

    public void setShareRewardPending(boolean shareRewardPending) {
        this.shareRewardPending = shareRewardPending;
    }

    public long getLoginRewardMoney() {
        return loginRewardMoney;
    }

    private long loginRewardMoney;
    private long loginRewardCoins;

    /**
     * Null until one of three things happens: isLoggedIn restores a cached user, a guest refresh
     * succeeds, or a Facebook login completes. getCurrentUser substitutes EMPTY_USER for null.
     */
    private UserProfile currentUser;

    /**
     * Gender chosen through setGender. While it is null, refreshUser derives the gender from
     * newUserStatusKey instead.
     */
    private UserProfile.Gender gender = null;

    private AccountManager() {
    }

    UserProfile.Gender getGender() {
        return gender;
    }

    public UserProfile getCurrentUser() {
        if (currentUser == null) {
            return EMPTY_USER;
        }
        return currentUser;
    }

    /**
     * Reads the stored gender flag and defaults to true (female) when the flag is absent, null or
     * unreadable. The value is compared as lowercased text, so a stored Boolean and a stored
     * string are handled alike. For example, Boolean.FALSE gives "false", which differs from
     * "true", so the method returns false.
     */
    private boolean isFemalePref() {
        try {
            Object pref = SharedPrefs.getPref(MainApplication.getInstance(), AppConstants.flutterSexKey, Boolean.TRUE);
            if (pref == null) {
                pref = Boolean.TRUE.toString();
            }
            return pref.toString().toLowerCase().equals(Boolean.TRUE.toString().toLowerCase());
        } catch (Exception e) {
            FlashLog.exception("read GenderProfile error'", e);

        }
        return true;
    }

    /**
     * Records an explicit gender and applies it to the current user if there is one. It then
     * persists it in the background as a true-for-female flag and notifies login listeners.
     */
    public void setGender(UserProfile.Gender gender) {
        // save to shared pref

        UserProfile copied = currentUser;
        this.gender = gender;

        if (copied != null) {
            copied.setGender(gender);
        }
        ThreadUtil.submitDatabase(() -> saveGenderPref(gender));
        currentUser = copied;

        // Listeners receive the currentUser field itself, not EMPTY_USER, so they get null if no
        // user has been set yet.
        loginListeners.dispatch(this::notifyLoginListener);
    }

    private static void saveGenderPref(UserProfile.Gender gender) {
        SharedPrefs.putPref(MainApplication.getInstance(), AppConstants.flutterSexKey, gender == UserProfile.Gender.FEMALE);
    }

    private void notifyLoginListener(UserListener listener) {
        listener.onUserUpdated(currentUser);
    }

    /**
     * Rebuilds the user from the status JSON and request JSON that saveUserCache stored. The
     * gender here comes from isFemalePref, not from the gender field. Any failure while parsing or
     * rebuilding is caught and logged, and null is returned.
     */
    public UserProfile loadCachedUser() {
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String jsonStatus = (String) SharedPrefs.getPref(MainApplication.getInstance(), AppConstants.flutterUserStatusKey, "");
            String jsonUser = (String) SharedPrefs.getPref(MainApplication.getInstance(), AppConstants.flutterUserKey, "");
            boolean female = isFemalePref();
            UserProfile.Gender genderLocal = female ? UserProfile.Gender.FEMALE : UserProfile.Gender.MALE;
            UserStatusExpression statusExpression = gson.fromJson(jsonStatus, UserStatusExpression.class);
            UserLoginRequest userLoginRequest = gson.fromJson(jsonUser, UserLoginRequest.class);
            // refreshUser runs before the token check. The cache is therefore rewritten and
            // userStatus replaced even when no user is returned.
            refreshUser(statusExpression, userLoginRequest);
            // Only a status whose JWT passes JwtUtil.isValidJwt yields a user; otherwise the
            // cached data counts as logged out.
            if (JwtUtil.isValidJwt(statusExpression.getJwtToken())) {
                return createUser(statusExpression, userLoginRequest, genderLocal);
            }
            return null;
        } catch (Throwable e) {
            FlashLog.info("cannot get before login");
        }
        return null;
    }


    /**
     * Most recent status passed through refreshUser.
     */
    private UserStatusExpression userStatus;

    private boolean shareRewardPending = false;

    /**
     * Merges a status with the request that produced it, records it in userStatus, builds the
     * resulting profile and queues it for caching. The status object is modified in place. The
     * caller decides whether the result becomes currentUser.
     */
    private UserProfile refreshUser(UserStatusExpression loginData, UserLoginRequest userLoginRequest) {

        // The request's avatar always replaces the status avatar. The request's user name fills in
        // only when the status has none.
        loginData.setAvatar(userLoginRequest.getAvatar());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        if (loginData.getUserName() == null) {
            loginData.setUserName(userLoginRequest.getUserName());
        }
        this.userStatus = loginData;

        Object pref = SharedPrefs.getPref(MainApplication.getInstance(), AppConstants.newUserStatusKey, Boolean.TRUE.toString());
        if (pref == null) {
            pref = Boolean.TRUE.toString();
        }
        // The flag is compared as text, and an absent value defaults to "true". A user therefore
        // counts as new until "false" is stored.
        boolean newUser = pref.toString().toLowerCase().equals(Boolean.TRUE.toString().toLowerCase());

        // An explicit gender wins. Otherwise female applies only while newUserStatusKey still
        // reads "true".
        UserProfile.Gender genderLocal = (gender != null ? gender == UserProfile.Gender.FEMALE : newUser) ? UserProfile.Gender.FEMALE : UserProfile.Gender.MALE;
        UserProfile user = createUser(loginData, userLoginRequest, genderLocal);

        // Serialization and the preference writes run on the database thread, so the cache may
        // briefly lag behind the returned profile.
        ThreadUtil.submitDatabase(() -> saveUserCache(gson, userLoginRequest, user, loginData));
        return user;
    }

    /**
     * Set after the first cache read in isLoggedIn, so a missing or invalid cache is read only
     * once per instance.
     */
    private volatile boolean cachedUserLoaded = false;

    /**
     * Writes three entries: the request JSON under flutterUserKey, the profile's map under
     * userKey, and the status under flutterUserStatusKey. loadCachedUser reads back the first and
     * the last.
     */
    private static void saveUserCache(Gson gson, UserLoginRequest userLoginRequest, UserProfile user,
                               UserStatusExpression loginData) {

        Object requestJson = gson.toJson(userLoginRequest);
        SharedPrefs.putPref(MainApplication.getInstance(), AppConstants.flutterUserKey, requestJson);

        Object userMap = user.toMap();
        Object userJson = gson.toJson(userMap);
        SharedPrefs.putPref(MainApplication.getInstance(), AppConstants.userKey, userJson);

        Object statusJson = gson.toJson(loginData);
        SharedPrefs.putPref(MainApplication.getInstance(), AppConstants.flutterUserStatusKey,
                statusJson);


    }

    /**
     * Must run on the main thread. Reports whether the user is a Facebook user. On the first call
     * where currentUser is still null, it restores currentUser from the cache.
     */
    public boolean isLoggedIn() {
        ThreadUtil.assertMainThread();
        if (currentUser != null && currentUser.isFacebook()) {
            return true;
        }
        if (currentUser != null) {
            return currentUser.isFacebook();
        } else {
            UserProfile userProfile = null;
            if (!cachedUserLoaded) {
                userProfile = loadCachedUser();
                cachedUserLoaded = true;
            }
            if (userProfile != null) {
                currentUser = userProfile;
                return currentUser.isFacebook();
            }
        }
        return false;
    }

    /**
     * Queues a guest status refresh on the network thread and returns before the request finishes.
     */
    public void refreshAsync() {
        ThreadUtil.submitNetworkRethrowing(this::fetchUserStatus);
    }

    /**
     * Logs in as a guest keyed by the Android id and blocks on the call. A failed request prints
     * the error and leaves currentUser unchanged.
     */
    private void fetchUserStatus() {
        UserLoginRequest userLoginRequest = new UserLoginRequest(DeviceInfo.getAndroidId(), "", null, null, null, null,
                null, null, null, "", null, "");

        try {
            UserStatusResponse response = ApiClient.getLoginService()
                    .login(userLoginRequest.getUserId(), userLoginRequest).execute().body();
            // A Facebook user signed in meanwhile keeps their data; this guest status is not theirs.
            if (response != null && !getCurrentUser().isFacebook()) {
                currentUser = refreshUser(response.getData(), userLoginRequest);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a profile from a status and its request. The Facebook flag is true only when
     * getFacebookLogin() returns Boolean.TRUE, so null counts as false.
     */
    private static UserProfile createUser(UserStatusExpression loginData, UserLoginRequest userLoginRequest, UserProfile.Gender genderLocal) {

        // An empty invitor id stands for a missing invitor expression.
        String invitorId = (loginData == null || loginData.getInvitorExpression() == null) ? "" : loginData.getInvitorExpression().getUserId();
        return new UserProfile(loginData.getUserId(),
                genderLocal, userLoginRequest.getInviteCode(), userLoginRequest.getGaid(),
                loginData.getInviteCode(), loginData.getToken(), loginData.getFacebookLogin() == Boolean.TRUE,
                loginData.getJwtToken(), userLoginRequest.getAvatar(), userLoginRequest.getInviteCode(), invitorId,
                userLoginRequest.getUserName(), loginData.isNeedSelectInterest());
    }

    /**
     * Blocks a second Facebook login while one is running. It is set in loginWithFacebook and
     * cleared on every later success or failure path.
     */
    private Boolean loggingIn = false;

    /**
     * loginWithFacebook
     */
    public void loginWithFacebook(LoginResult loginResult, LoginCallback callback) {
        // Rejected calls report on the caller's thread, before loggingIn is touched.
        if (loginResult == null) {
            callback.onLoginFinished(false, ERROR_UNKNOWN, 0, 0, 0);
            return;
        }
        if (loggingIn) {
            callback.onLoginFinished(false, ERROR_LOGIN_IN_PROGRESS, 0, 0, 0);
            return;
        }
        // Set before the background task is queued, so a second call made in the meantime gets
        // ERROR_LOGIN_IN_PROGRESS.
        loggingIn = true;
        ThreadUtil.submitNetworkRethrowing(() -> handleFacebookProfile(loginResult, callback));
    }

    /**
     * Runs on the network thread. A failed profile request is reported to the callback on the main
     * thread.
     */
    private void handleFacebookProfile(final LoginResult loginResult, LoginCallback callback) {
        JSONObject fbObject = this.requestFacebookProfile(loginResult);

        if (fbObject == null) {
            // Facebook profile request failed
            loggingIn = false;
            ThreadUtil.post(() -> callback.onLoginFinished(false, ERROR_UNKNOWN, 0, 0, 0));
        } else {
            String accessToken = loginResult.getAccessToken().getToken();
            String userId = loginResult.getAccessToken().getUserId();
            String name = fbObject.optString("name");
            // The large picture's URL sits at picture.data.url in the Graph response.
            String imageUrl = fbObject.optJSONObject("picture").optJSONObject("data").optString("url");

            String gaid = DeviceInfo.getGaid();

            // The login continues inside the download callback, which receives the downloaded
            // file's local path.
            ImageUtil.downloadImage(imageUrl, (success, localFilePath) -> {
                finishFacebookLogin(callback, userId, name, gaid, accessToken, success, localFilePath);
            });

        }
    }

    /**
     * Final login step. A failed download ends the login. Otherwise the service login result is
     * applied and reported through notifyLoginSuccess or notifyLoginFailure.
     */
    private void finishFacebookLogin(LoginCallback callback, String userId, String name, String gaid, String accessToken, boolean success, String localFilePath) {
        if (!success) {
            loggingIn = false;
            ThreadUtil.post(() -> callback.onLoginFinished(false, ERROR_UNKNOWN, 0, 0, 0));
            return;
        }

        // The service user id is the Facebook user id prefixed with "Facebook_"; for example, 123
        // becomes Facebook_123.
        UserLoginRequest req = new UserLoginRequest("Facebook_" + userId, name, null, localFilePath, null, gaid, null,
                DeviceInfo.getAndroidId(), null,
                com.garterel.cari.promo.diskon.executor.Preferences.PreferenceKey.AfMediaSource.getValue(), accessToken,
                com.garterel.cari.promo.diskon.executor.Preferences.PreferenceKey.AfInitFatherInviteCode.getValue());
        Log.i("accountHelp", "inviteCode =" + req.getInviteCode());

        try {
            UserStatusResponse response = ApiClient.getLoginService().login(req.getUserId(), req)
                    .execute().body();
            if (response != null) {
                UserStatusExpression loginData = response.getData();
                // The bonus state is updated from the status before the profile is rebuilt from
                // it.
                BonusManager.applyStatus(loginData);

                currentUser = refreshUser(loginData, req);

                // Every outcome is posted through ThreadUtil.post rather than called on the
                // network thread.
                ThreadUtil.post(() -> notifyLoginSuccess(callback, response, loginData));
                
            } else {
                ThreadUtil.post(() -> notifyLoginFailure(callback));
            }
            // Cleared after the outcome is queued, so the posted callback may run after a new
            // login has become possible.
            loggingIn = false;
        } catch (IOException e) {
            loggingIn = false;
            e.printStackTrace();
            ThreadUtil.post(() -> notifyLoginFailure(callback));
        }
    }

    /**
     * Error codes passed to LoginCallback; success reports 0.
     */
    private static final int ERROR_UNKNOWN = -2;
    private static final int ERROR_LOGIN_IN_PROGRESS = -1;

    /**
     * Coins come from the response's status, while money and the cash error type come from its
     * effect. Account listeners run after the callback.
     */
    private void notifyLoginSuccess(LoginCallback callback, UserStatusResponse response, UserStatusExpression loginData) {
        callback.onLoginFinished(true, 0, response.getData().getCoin(),
                loginData.getEffect().getMoney(), loginData.getEffect().getError());
        accountListeners.dispatch(AccountChangeListener::onAccountChanged);
    }

    private static void notifyLoginFailure(LoginCallback callback) {
        // Failures reported here use cash error type -1. The early failures in loginWithFacebook,
        // handleFacebookProfile and finishFacebookLogin pass 0.
        callback.onLoginFinished(false, ERROR_UNKNOWN, 0, 0, -1);
    }

    /**
     * Blocks on a Graph "me" request for id, name and large picture. Any exception gives null,
     * which handleFacebookProfile treats as a failed login.
     */
    private JSONObject requestFacebookProfile(LoginResult loginResult) {
        try {
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), null);

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,picture.type(large)");
            request.setParameters(parameters);

            return request.executeAndWait().getJSONObject();


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
