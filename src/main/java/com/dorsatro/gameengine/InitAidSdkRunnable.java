/*
 * Creates the AdDialog controller for the given media code and activity and stores it in
 * CommonFunction's _aidSdkController. If construction throws, the exception is printed and the
 * field keeps its earlier value.
 */
package com.dorsatro.gameengine;

import android.app.Activity;

import ad.promo.dialog.AdDialog;

class InitAidSdkRunnable implements Runnable {
    final CommonFunction function;
    final String mediaCode;
    final Activity activity;

    InitAidSdkRunnable(CommonFunction function, String mediaCode, Activity activity) {
        this.function = function;
        this.mediaCode = mediaCode;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            function._aidSdkController = new AdDialog(mediaCode, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
