// Stand-in for the Facebook SDK (not served by any registry here): no dialog is shown; a link is
// taken as posted (success) and content without a link fails (error). The result comes
// back on the main looper through the registered CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;



public final class ShareDialog {
    private static final int SHARE_REQUEST_CODE = 0xface + 1;
    private CallbackManager callbackManager;

    /**
     * This stub ignores activity, while the SDK shows its dialog over it.
     */
    public ShareDialog(Activity activity) {
    }

    public static void show(Activity activity, ShareLinkContent content) {
        new ShareDialog(activity).show(content);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            }
        });
    }

    public void show(ShareLinkContent content) {
        final CallbackManager target = callbackManager;
        final Intent data = new Intent();
        final int resultCode;
        if (content == null || content.getContentUrl() == null) {
            resultCode = Activity.RESULT_FIRST_USER;
            data.putExtra("error", "No link to share");
        } else {
            resultCode = Activity.RESULT_OK;
        }
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> target.onActivityResult(SHARE_REQUEST_CODE, resultCode, data));
        }
    }
}
