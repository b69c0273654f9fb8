/*
 * Changes only the container's visibility on the UI thread. The holder, its ad view and its parent
 * stay untouched, so a later visibility change shows the same banner.
 */
package com.dorsatro.gameengine;

import android.view.View;

// the banner hide task runnable
// to run on UI Thread
class BannerHideTask implements Runnable {
    /**
     * Hides the container; it keeps its place in the layout and the banner stays loaded.
     */
    final AdsManager.BannerHolder holder;

    BannerHideTask(final AdsManager.BannerHolder holderParam) {
        holder = holderParam;
    }

    @Override
    public void run() {
        holder.container.setVisibility(View.INVISIBLE);
    }
}
