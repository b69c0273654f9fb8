/*
 * Tracks an interaction ad's show, click and dismiss events and forwards show and dismiss to the
 * game through CommonFunction.
 */
package com.dorsatro.gameengine;

import android.os.CountDownTimer;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTInteractionAd;

class InterstitialInteractionListener implements TTInteractionAd.AdInteractionListener {

    InterstitialInteractionListener(final UnionInterstitialListener loader) {
        this.loader = loader;
    }

    public void onAdClicked() {
        Log.i("AdsUnionInterstitial", "\u5e7f\u544a\u88ab\u70b9\u51fb");
    }

    public void onAdDismiss() {
        Log.i("AdsUnionInterstitial", "\u5e7f\u544a\u6d88\u5931");
        // Clears the loaded flag on the loader's state; the reward callback fires only when that
        // state asked for a reward on close.
        loader.state.loaded = false;
        if (loader.state.rewardOnClose) {
            CommonFunction.onAdsInterstitialReward();
        }
        CommonFunction.onAdsInterstitialClosed();
        // Releases the session lock that show took just before displaying the ad.
        CommonFunction.getInstance().setAppSessionLock(false);
        // Ten-second cooldown ticking once per second, after which canShow is restored.
        final CountDownTimer timer = new InteractionCooldownTimer(this, 10 * 1000, 1000L);
        timer.start();
    }

    public void onAdShow() {
        Log.i("AdsUnionInterstitial", "\u5e7f\u544a\u88ab\u5c55\u793a");
        CommonFunction.onAdsInterstitialStarted();
    }

    final UnionInterstitialListener loader;
}
