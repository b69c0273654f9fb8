package com.dorsatro.gameengine;

import android.os.CountDownTimer;

class AdReloadTimer extends CountDownTimer {

    AdReloadTimer(final AdsManager.RewardVideoHolder holder, final long millisForSeconds, final long millisCountDownInterval) {
        super(millisForSeconds, millisCountDownInterval);
        this.holder = holder;
    }

    public void onTick(long remainMills) {
        //Nothing happen
    }

    /**
     * Only the finish matters: the loading flag is cleared, then a new reward video load is
     * requested.
     */
    public void onFinish() {
        holder.loading = false;
        holder.loadRewardVideo();
    }

    final AdsManager.RewardVideoHolder holder;
}
