/*
 * Shows the holder's reward-video ad without first checking whether it has loaded.
 */
package com.dorsatro.gameengine;

class ShowAdRunnable implements Runnable {

    ShowAdRunnable(final AdsManager.RewardVideoHolder holder) {
        this.holder = holder;
    }

    public void run() {
        holder.rewardVideoAd.show();
    }

    final AdsManager.RewardVideoHolder holder;
}
