/*
 * Waits the given time, then clears the holder's reloadPending flag and calls load on its ad.
 * Ticks do nothing, so only the finish callback has an effect.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class ReloadInterstitialTimer extends CountDownTimer {
    final AdLoader.InterstitialLoader holder;

    ReloadInterstitialTimer(AdLoader.InterstitialLoader holder, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    // Overridden methods
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // The flag is cleared before load starts, so a failure reported during load can schedule a
        // new reload.
        this.holder.reloadPending = false;
        this.holder.ad.load();
    }
}
