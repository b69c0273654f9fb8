// Stand-in for Firebase Cloud Messaging's entry point (FirebaseMessaging): it logs the auto-init
// switch it is given.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {

    private static FirebaseMessaging instance = null;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        // Only logs; Firebase also stores the switch.
        Log.d("FirebaseMessaging", "setAutoInitEnabled " + enabled);
    }
}
