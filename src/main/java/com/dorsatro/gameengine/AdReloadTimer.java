/*
 * Delays a reward-video reload. When the countdown finishes, it clears the holder's loading flag
 * and then calls loadRewardVideo on that holder; ticks are ignored.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class AdReloadTimer extends CountDownTimer {

    AdReloadTimer(final AdsManager.RewardVideoHolder holder, final long millisInFuture, final long millisCountDownInterval) {
        super(millisInFuture, millisCountDownInterval);
        this.holder = holder;
    }

    public void onTick(long millisUntilFinished) {
        //Nothing happen
    }

    public void onFinish() {
        holder.loading = false;
        holder.loadRewardVideo();
    }

    final AdsManager.RewardVideoHolder holder;
}
