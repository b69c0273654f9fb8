package com.dorsatro.gameengine;

/**
 * Replaces any existing reward video on the loader with a new one for unitId.
 */
class CreateInterstitialRunnable implements Runnable {
    final AdLoader manager;
    final String unitId;

    CreateInterstitialRunnable(AdLoader manager, String unitId) {
        this.manager = manager;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        this.manager.rewardVideo = this.manager.new Interstitial(this.unitId);
    }
}
