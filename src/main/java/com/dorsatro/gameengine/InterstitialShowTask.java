package com.dorsatro.gameengine;

// the Interstitial show task runnable
// to run on UI Thread
class InterstitialShowTask implements Runnable {
    /**
     * Runs the show on the UI thread. The holder posts this only while loaded and canShow are
     * true.
     */
    final AdsManager.InterstitialHolder holder;
    InterstitialShowTask(final AdsManager.InterstitialHolder holderParam) {
        holder = holderParam;
    }

    @Override
    public void run() {
        holder.interstitialAd.show();
    }
}
