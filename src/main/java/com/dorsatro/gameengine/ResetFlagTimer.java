/*
 * Countdown whose ticks are ignored. When it finishes it sets canShow on its listener's
 * interstitial holder, so the 10000 ms timer started on close re-enables showing ten seconds
 * later.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class ResetFlagTimer extends CountDownTimer {
    final AdExchangeListener owner;

    ResetFlagTimer(AdExchangeListener owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // do nothing
    }

    @Override
    public void onFinish() {
        owner.spot.canShow = true;
    }
}
