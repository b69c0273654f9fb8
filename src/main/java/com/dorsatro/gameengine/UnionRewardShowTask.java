package com.dorsatro.gameengine;

import android.app.Activity;

// the reward video show task runnable
// to run on UI Thread
class UnionRewardShowTask implements Runnable {
    final UnionAdManager owner;
    final Activity activity;
    UnionRewardShowTask(final UnionAdManager thisOwner, final Activity activityParam) {
        owner = thisOwner;
        activity = activityParam;
    }

    @Override
    public void run() {
        // The lock is cleared first and taken again only when a video is actually shown.
        CommonFunction.getInstance().setAppSessionLock(false);

        // A video must have loaded and must not be showing already.
        if (owner.rewardReady && owner.canShowVideo) {
            CommonFunction.getInstance().setAppSessionLock(true);

            // Cleared before showing, so a second task posted meanwhile reports failure instead.
            owner.canShowVideo = false;
            owner.rewardVideoAd.showRewardVideoAd(activity);
        }
        else {
            CommonFunction.onAdsVideoFailed();
        }
    }
}
