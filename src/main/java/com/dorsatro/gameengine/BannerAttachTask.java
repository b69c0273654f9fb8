/*
 * Runs on the UI thread for one AdsManager banner: it attaches the holder's container to the
 * game's frame layout, then starts the banner's load.
 */
package com.dorsatro.gameengine;

import android.util.Log;
import android.widget.FrameLayout;

import com.dorsatro.herotower2.SmartApplication;

// the banner attach task runnable
// to run on UI Thread
class BannerAttachTask implements Runnable {
    /**
     * Puts the banner's container into the game's frame layout and loads the banner with the
     * manager's request, so the consent status is read at load time.
     */
    final AdsManager.BannerHolder holder;
    final AdsManager              manager;

    BannerAttachTask(final AdsManager.BannerHolder holderParam, final AdsManager thisManager) {
        holder = holderParam;
        manager = thisManager;
    }

    @Override
    public void run() {
        FrameLayout frameLayout = SmartApplication.getInstance().getFrameLayout();
        // Without the game's frame layout the banner still loads, but is not on screen.
        if (frameLayout != null) {
            // addView without params gives FrameLayout's default of match parent both ways;
            // BannerLayoutTask later sets the scaled size.
            frameLayout.addView(holder.container);
        }
        Log.d("AdsAdmobBanner", "attach bannerId [" + holder.getBannerId() + "]");
        // The request is built when the task runs, not when it is created.
        holder.adView.loadAd(manager.buildAdRequest());
    }
}
