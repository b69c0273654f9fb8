/*
 * Pauses the holder's banner view when run on the UI thread; the holder is fixed at construction
 * and needs its adView set.
 */
package com.dorsatro.gameengine;

// the banner pause task runnable
// to run on UI Thread
class BannerPauseTask implements Runnable {
    /**
     * Pauses the banner view.
     */
    final AdsManager.BannerHolder holder;

    BannerPauseTask(final AdsManager.BannerHolder holderParam) {
        holder = holderParam;
    }

    @Override
    public void run() {
        holder.adView.pause();
    }
}
