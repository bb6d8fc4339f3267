// Stand-in for Firebase Instance ID (not served by any registry here): the registration token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
