/*
 * Copies the width and height from the holder's layoutParams into fresh FrameLayout params.
 * Replacing the params asks for a new layout, and gravity and margins fall back to their defaults.
 */
package com.dorsatro.gameengine;

import android.widget.FrameLayout;

// the banner layout task runnable
// to run on UI Thread
class BannerLayoutTask implements Runnable {
    /**
     * Gives the container the banner's scaled size, so it covers only the banner at its position.
     */
    final AdsManager.BannerHolder holder;

    BannerLayoutTask(final AdsManager.BannerHolder holderParam) {
        holder = holderParam;
    }

    @Override
    public void run() {
        holder.container.setLayoutParams(new FrameLayout.LayoutParams(holder.layoutParams.width, holder.layoutParams.height));
    }
}
