/*
 * Raises the holder's container above its sibling views and requests a new layout of the banner,
 * so views added later do not cover it.
 */
package com.dorsatro.gameengine;

// the banner refresh task runnable
// to run on UI Thread
class BannerRefreshTask implements Runnable {
    /**
     * Brings the container above the game's views and lays the banner out again.
     */
    final AdsManager.BannerHolder holder;

    BannerRefreshTask(final AdsManager.BannerHolder holderParam) {
        holder = holderParam;
    }

    @Override
    public void run() {
        holder.container.bringToFront();
        holder.adView.requestLayout();
    }
}
