/*
 * Countdown started when a full-screen video closes; its ticks do nothing, and when it finishes it
 * sets canShow back to true on the ad state reached through the owning listener's loader.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;
import android.util.Log;

class InterstitialVideoCooldownTimer extends CountDownTimer {
    final UnionInterVideoListener owner;

    InterstitialVideoCooldownTimer(UnionInterVideoListener owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        Log.i("AdsUnionInterVideo", "InterstitialVideo can show again");
        owner.loader.state.canShow = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
