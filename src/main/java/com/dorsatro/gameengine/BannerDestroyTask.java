/*
 * UI-thread teardown of one AdsManager banner, in a fixed order: the container leaves the layout
 * first, then the ad view is destroyed.
 */
package com.dorsatro.gameengine;

import android.util.Log;
import android.view.ViewGroup;

// the banner destroy task runnable
// to run on UI Thread
class BannerDestroyTask implements Runnable {
    /**
     * Takes the container off the screen and destroys the banner view.
     */
    final AdsManager.BannerHolder holder;

    BannerDestroyTask(final AdsManager.BannerHolder holderParam) {
        holder = holderParam;
    }

    @Override
    public void run() {
        Log.d("AdsAdmobBanner", "destroy bannerId [" + holder.getBannerId() + "]");
        // getParent is null when the container was never attached, for example with no game frame;
        // then only the view is destroyed.
        ViewGroup parent = (ViewGroup) holder.container.getParent();
        if (parent != null) {
            parent.removeView(holder.container);
        }
        holder.adView.destroy();
    }
}
