/*
 * After the countdown, this clears the holder's loading flag, which a failed load leaves true, so
 * loadInterstitial's guard lets a new load through. The ticks do nothing.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

// retries loading the interstitial when the countdown finishes
class InterstitialRetryTimer extends CountDownTimer {
    final AdsManager.InterstitialHolder holder;

    InterstitialRetryTimer(final AdsManager.InterstitialHolder holderParam, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);

        holder = holderParam;
    }

    @Override
    public void onFinish() {
        this.holder.loading = false;
        this.holder.loadInterstitial();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
