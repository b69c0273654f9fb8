package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class InteractionCooldownTimer extends CountDownTimer {

    InteractionCooldownTimer(final InterstitialInteractionListener listener, final long millisForSeconds, final long millisCountDownInterval) {
        super(millisForSeconds, millisCountDownInterval);
        this.owner = listener;
    }

    public void onTick(long remainMills) {
    }

    /**
     * After the countdown the interaction ad may be shown again; ticks are ignored.
     */
    public void onFinish() {
        owner.holder.state.canShow = true;
    }

    final InterstitialInteractionListener owner;
}
