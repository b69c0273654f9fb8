/*
 * Deletes the Firebase instance id, a blocking call, which is why NotificationCenter runs it on
 * its own thread. An IOException is printed and otherwise ignored.
 */
package com.dorsatro.gameengine;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

class ResetInstanceIdRunnable implements Runnable {
    final NotificationCenter notificationCenter;

    ResetInstanceIdRunnable(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    @Override
    public void run() {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
