// Stand-in for Firebase Analytics (FirebaseAnalytics): it logs the collection switch it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance = null;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        // Only logs; Firebase also turns collection on or off.
        Log.d("FirebaseAnalytics", "setAnalyticsCollectionEnabled " + enabled);
    }
}
