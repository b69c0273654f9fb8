/*
 * Sets the holder's loading flag, then loads its reward-video ad for its unit id with a request
 * built by the ads manager.
 */
package com.dorsatro.gameengine;

class LoadAdRunnable implements Runnable {

    LoadAdRunnable(final AdsManager.RewardVideoHolder holder) {
        this.holder = holder;
    }

    public void run() {
        holder.loading = true;
        holder.rewardVideoAd.loadAd(holder.unitId, holder.adsManager.buildAdRequest());
    }

    final AdsManager.RewardVideoHolder holder;
}
