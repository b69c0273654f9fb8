/*
 * Turns the reward video SDK's playback events into the engine's static video callbacks and into
 * state on the loader's owner. Show reports a start and a verified reward reports a reward. Close
 * resets the owner, reports the close, loads the next video and frees the session lock. Bar
 * clicks, completion and skips are only logged.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Playback callbacks for one reward video. Its loader gives access to the manager and the unit id.
 */
class UnionRewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final UnionRewardVideoListener loader;

    UnionRewardInteractionListener(UnionRewardVideoListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShow() {
        Log.i("AdsUnionVideo", "rewardVideoAd show");
        // No callback flag is checked here, so every show reaches the engine.
        CommonFunction.onAdsVideoStarted();
    }

    @Override
    public void onAdVideoBarClick() {
        Log.i("AdsUnionVideo", "rewardVideoAd bar click");
    }

    /**
     * On close: the used video is no longer ready and showing is allowed again; notify the engine,
     * request the next video for the same unit, and release the session lock.
     */
    @Override
    public void onAdClose() {
        Log.i("AdsUnionVideo", "rewardVideoAd close");
        loader.owner.rewardReady = false;
        loader.owner.canShowVideo = true;
        CommonFunction.onAdsVideoClosed();
        // The next video is requested for the unit of the loader that produced this one, before
        // the lock is released.
        loader.owner.loadRewardVideo(loader.unitId);
        CommonFunction.getInstance().setAppSessionLock(false);
    }

    @Override
    public void onVideoComplete() {
        Log.i("AdsUnionVideo", "rewardVideoAd complete");
    }

    @Override
    public void onSkippedVideo() {
        Log.i("AdsUnionVideo", "rewardVideoAd skipped");
    }

    // The reward reaches the engine only when the SDK has verified it.
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        Log.i("AdsUnionVideo", "verify: " + rewardVerify + " amount: " + rewardAmount + " name: " + rewardName);
        if (rewardVerify) {
            CommonFunction.onAdsVideoReward();
        }
    }
}
