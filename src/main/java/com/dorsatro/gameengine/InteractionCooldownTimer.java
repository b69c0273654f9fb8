/*
 * Cooldown after an interaction ad closes. When the countdown ends, it sets canShow on the
 * listener's loader state back to true so the ad may be shown again; ticks do nothing.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class InteractionCooldownTimer extends CountDownTimer {

    InteractionCooldownTimer(final InterstitialInteractionListener listener, final long millisInFuture, final long millisCountDownInterval) {
        super(millisInFuture, millisCountDownInterval);
        this.owner = listener;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        owner.loader.state.canShow = true;
    }

    final InterstitialInteractionListener owner;
}
