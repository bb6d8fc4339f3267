// Stand-in for Firebase Instance ID (not served by any registry here): hands out one random token per
// process, through an already successful Task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The token is random for each process and is not kept across restarts, as Firebase keeps
        // it.
        return new Task<InstanceIdResult>(() -> () -> token);


    }
}
