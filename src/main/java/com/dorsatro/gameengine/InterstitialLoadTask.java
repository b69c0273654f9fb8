package com.dorsatro.gameengine;

// the Interstitial load task runnable
// to run on UI Thread
class InterstitialLoadTask implements Runnable {
    final AdsManager.InterstitialHolder holder;
    InterstitialLoadTask(final AdsManager.InterstitialHolder holderParam) {
        holder = holderParam;
    }

    @Override
    public void run() {
        // loading is set on the UI thread just before the request. It is cleared by onAdLoaded or
        // by the retry timer.
        holder.loading = true;
        holder.interstitialAd.loadAd(AdsManager.getInstance().buildAdRequest());
    }
}
