/*
 * Posted by NendAdHolder.showIfReady after it takes the session lock; the activity is the one that
 * was current when the show was requested.
 */
package com.dorsatro.gameengine;

import android.app.Activity;

class ShowNendAdRunnable implements Runnable {
    final NendAds.NendAdHolder holder;
    final Activity activity;

    ShowNendAdRunnable(NendAds.NendAdHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the holder's full-screen ad over the given activity.
        holder.ad.show(activity);
    }
}
