/*
 * Load listener for an interaction ad that records the outcome in the shared InteractionAdHolder.
 * An error clears loaded, while a load sets loaded, stores the ad and attaches an
 * InterstitialInteractionListener built on this listener.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

class UnionInterstitialListener implements TTAdNative.InteractionAdListener {
    final UnionAdManager.InteractionAdHolder state;

    UnionInterstitialListener(UnionAdManager.InteractionAdHolder state) {
        this.state = state;
    }

    @Override
    public void onError(int code, String message) {
        Log.i("AdsUnionInterstitial", "code: " + code + "  message: " + message);
        state.loaded = false;
    }

    @Override
    public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
        Log.i("AdsUnionInterstitial", "type:  " + ttInteractionAd.getInteractionType());
        state.loaded = true;
        state.interactionAd = ttInteractionAd;
        // The ready callback fires only when the holder's rewardOnClose flag is set; otherwise the
        // load is recorded without any callback.
        if (state.rewardOnClose) {
            CommonFunction.onAdsInterstitialReady();
        }
        ttInteractionAd.setAdInteractionListener(new InterstitialInteractionListener(this));
    }
}
