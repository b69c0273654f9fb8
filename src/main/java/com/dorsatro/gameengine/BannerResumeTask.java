/*
 * Resumes the holder's banner view when run on the UI thread; the holder is fixed at construction
 * and needs its adView set.
 */
package com.dorsatro.gameengine;

// the banner resume task runnable
// to run on UI Thread
class BannerResumeTask implements Runnable {
    /**
     * Resumes the banner view.
     */
    final AdsManager.BannerHolder holder;

    BannerResumeTask(final AdsManager.BannerHolder holderParam) {
        holder = holderParam;
    }

    @Override
    public void run() {
        holder.adView.resume();
    }
}
