/*
 * Runnable that resumes the holder's reward-video ad, passing the application instance as the
 * context; it is the counterpart of the pause task.
 */
package com.dorsatro.gameengine;

import com.dorsatro.herotower2.SmartApplication;

class ResumeAdRunnable implements Runnable {

    ResumeAdRunnable(final AdsManager.RewardVideoHolder holder) {
        this.holder = holder;
    }

    public void run() {
        holder.rewardVideoAd.resume(SmartApplication.getInstance());
    }

    final AdsManager.RewardVideoHolder holder;
}
