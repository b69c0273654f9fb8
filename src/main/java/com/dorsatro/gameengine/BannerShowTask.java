/*
 * Sets the holder's container to VISIBLE when run on the UI thread; only the container changes,
 * and the banner view inside keeps its own visibility.
 */
package com.dorsatro.gameengine;

import android.view.View;

// the banner show task runnable
// to run on UI Thread
class BannerShowTask implements Runnable {
    /**
     * Makes the container visible.
     */
    final AdsManager.BannerHolder holder;

    BannerShowTask(final AdsManager.BannerHolder holderParam) {
        holder = holderParam;
    }

    @Override
    public void run() {
        holder.container.setVisibility(View.VISIBLE);
    }
}
