// Stand-in for the Facebook SDK (not served by any registry here): no sign-in screen; the user a run
// or test names with the system property fb.user.id signs in (onSuccess with a fresh token), and when
// none is named the sign-in is cancelled. The result comes back on the main looper through the
// CallbackManager, as a result of the sign-in activity would.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.UUID;

public final class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new LoginResult(new AccessToken(
                        data.getStringExtra("access_token"), data.getStringExtra("user_id"))));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Login failed"));
            }
        });
    }

    /**
     * This stub ignores activity and permissions, while the SDK starts its sign-in screen from
     * activity and asks for those permissions.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager target = callbackManager;
        String userId = System.getProperty("fb.user.id");
        final Intent data = new Intent();
        final int resultCode;
        if (userId == null || userId.isEmpty()) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            resultCode = Activity.RESULT_OK;
            data.putExtra("user_id", userId);
            data.putExtra("access_token", UUID.randomUUID().toString());
        }
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> target.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data));
        }
    }
}
