// Stand-in for Firebase Cloud Messaging's service (FirebaseMessagingService): the platform starts it
// with the pushed message in an Intent; it turns the Intent's extras into a RemoteMessage and hands
// it to onMessageReceived, or a new token to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {

    /** Action of an Intent that carries a refreshed token in the extra "token". */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Unlike Firebase, which calls onMessageReceived and onNewToken on a worker thread,
            // this stub handles the Intent on the main thread.
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void handleIntent(Intent intent) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.d("FirebaseMessaging", "Message received from " + message.getFrom());
    }

    public void onNewToken(String token) {
        Log.d("FirebaseMessaging", "New token received");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
