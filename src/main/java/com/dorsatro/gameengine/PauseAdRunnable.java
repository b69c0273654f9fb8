/*
 * Runnable that pauses the holder's reward-video ad, passing the application instance as the
 * context.
 */
package com.dorsatro.gameengine;

import com.dorsatro.herotower2.SmartApplication;

class PauseAdRunnable implements Runnable {

    PauseAdRunnable(final AdsManager.RewardVideoHolder holder) {
        this.holder = holder;
    }

    public void run() {
        holder.rewardVideoAd.pause(SmartApplication.getInstance());
    }

    final AdsManager.RewardVideoHolder holder;
}
