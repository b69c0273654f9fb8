/*
 * Messaging service that receives push messages and token refreshes and passes both straight to
 * the base FirebaseMessagingService behavior, adding nothing.
 */
package com.dorsatro.gameengine;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }
}
