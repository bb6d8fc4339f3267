// Stand-in for the Facebook SDK (not served by any registry here): told how a sign-in or share ended.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
