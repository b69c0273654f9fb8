/*
 * Asks ImobileSdkAd to show the given spot's ad on the captured activity; showIfReady posts it
 * after locking the session.
 */
package com.dorsatro.gameengine;

import android.app.Activity;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

class ShowSpotRunnable implements Runnable {
    final ImobileAdManager.ImobileSpot spot;
    final Activity activity;

    ShowSpotRunnable(ImobileAdManager.ImobileSpot spot, Activity activity) {
        this.spot = spot;
        this.activity = activity;
    }

    @Override
    public void run() {
        ImobileSdkAd.showAd(activity, spot.spotId);
    }
}
