/*
 * Load listener for one full-screen video placement that records the result in the shared
 * FullScreenAdHolder. An error clears loaded. A successful load sets loaded, stores the ad and
 * attaches a UnionInterVideoListener built on this loader, which later reads placementId and state
 * to reload. The cached event is only logged.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class UnionFullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {
    final UnionAdManager.FullScreenAdHolder state;
    final String placementId;

    UnionFullScreenLoadListener(UnionAdManager.FullScreenAdHolder state, String placementId) {
        this.state = state;
        this.placementId = placementId;
    }

    @Override
    public void onError(int code, String message) {
        Log.i("AdsUnionInterVideo", "code: " + code + "  message: " + message);
        state.loaded = false;
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        Log.i("AdsUnionInterVideo", "InterstitialVideo loaded");
        state.loaded = true;
        state.fullScreenVideoAd = ttFullScreenVideoAd;
        state.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new UnionInterVideoListener(this));
    }

    @Override
    public void onFullScreenVideoCached() {
        Log.i("AdsUnionInterVideo", "InterstitialVideo cached");
    }
}
