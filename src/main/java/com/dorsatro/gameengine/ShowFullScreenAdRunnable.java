package com.dorsatro.gameengine;

class ShowFullScreenAdRunnable implements Runnable {
    ShowFullScreenAdRunnable(final UnionAdManager man) {
        this.owner = man;
    }

    /**
     * Requires a full-screen holder to exist, so createInterstitialVideo must have run first.
     */
    public void run() {
        owner.fullScreenAd.show();
    }

    final UnionAdManager owner;
}
