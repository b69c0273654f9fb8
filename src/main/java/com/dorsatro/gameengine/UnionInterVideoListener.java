/*
 * Interaction listener for a loaded full-screen video that reports the show and close events to
 * CommonFunction and only logs the others.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class UnionInterVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final UnionFullScreenLoadListener loader;

    UnionInterVideoListener(UnionFullScreenLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClose() {
        Log.i("AdsUnionInterVideo", "InterstitialVideo closed");
        // On close the holder is marked unloaded before the reload is requested for the same
        // placement. The session lock is then released, and a 10000 ms cooldown timer starts whose
        // finish sets canShow true again. These callbacks fire without checking CommonFunction's
        // callback switches.
        loader.state.loaded = false;
        CommonFunction.onAdsInterstitialClosed();
        loader.state.loadFullScreenVideo(loader.placementId);
        CommonFunction.getInstance().setAppSessionLock(false);
        new InterstitialVideoCooldownTimer(this, 10000, 1000).start();
    }

    @Override
    public void onAdShow() {
        Log.i("AdsUnionInterVideo", "InterstitialVideo show");
        CommonFunction.onAdsInterstitialStarted();
    }

    @Override
    public void onAdVideoBarClick() {
        Log.i("AdsUnionInterVideo", "InterstitialVideo bar click");
    }

    @Override
    public void onSkippedVideo() {
        Log.i("AdsUnionInterVideo", "InterstitialVideo skipped");
    }

    @Override
    public void onVideoComplete() {
        Log.i("AdsUnionInterVideo", "InterstitialVideo complete");
    }
}
