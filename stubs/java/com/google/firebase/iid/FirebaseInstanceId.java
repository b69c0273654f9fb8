// Stand-in for Firebase's instance id (FirebaseInstanceId): a reset is only logged, as there is no
// Firebase server to tell.
package com.google.firebase.iid;

import android.util.Log;

import java.io.IOException;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance = null;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public void deleteInstanceId() throws IOException {
        // Only logs and never throws, unlike Firebase, which deletes the id.
        Log.d("FirebaseInstanceId", "deleteInstanceId");
    }
}
