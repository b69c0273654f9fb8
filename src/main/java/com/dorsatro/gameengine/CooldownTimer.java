package com.dorsatro.gameengine;

import android.os.CountDownTimer;

/**
 * Countdown whose ticks are ignored; on finishing it clears the owner's pending-load flag, then
 * asks the owner to show again.
 */
class CooldownTimer extends CountDownTimer {
    final AdManager.LorlevikVideoAd owner;

    CooldownTimer(AdManager.LorlevikVideoAd owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // do nothing
    }

    @Override
    public void onFinish() {
        owner.loadPending = false;
        owner.requestLoad();
    }
}
