/*
 * The reward flag is fixed when the task is made, so show receives the choice made at request
 * time, not at the moment the UI thread runs it.
 */
package com.dorsatro.gameengine;

/**
 * Shows a loaded Mintegral interstitial unit on the UI thread, with the reward flag for its close.
 */
class ShowMintegralInterstitialRunnable implements Runnable {
    final AdLoader.MainAd ad;
    final boolean rewardOnClose;

    ShowMintegralInterstitialRunnable(AdLoader.MainAd ad, boolean rewardOnClose) {
        this.ad = ad;
        this.rewardOnClose = rewardOnClose;
    }

    @Override
    public void run() {
        ad.show(rewardOnClose);
    }
}
