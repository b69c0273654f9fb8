/*
 * Runnable that destroys the holder's reward-video ad, passing the application instance as the
 * context.
 */
package com.dorsatro.gameengine;

import com.dorsatro.herotower2.SmartApplication;

class DestroyAdRunnable implements Runnable {

    DestroyAdRunnable(final AdsManager.RewardVideoHolder holder) {
        this.holder = holder;
    }

    public void run() {
        holder.rewardVideoAd.destroy(SmartApplication.getInstance());
    }

    final AdsManager.RewardVideoHolder holder;
}
