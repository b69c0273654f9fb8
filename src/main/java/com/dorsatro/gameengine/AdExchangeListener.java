/*
 * Relays the ad events of one interstitial holder to the game. It keeps the holder's loaded flag
 * in step with load results and reports open and close through CommonFunction's static callbacks.
 * Readiness and reward are reported only when the holder's showOnFail flag is set. After each
 * close it requests the next ad at once and starts a ResetFlagTimer that sets the holder's canShow
 * flag later.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

class AdExchangeListener extends AdListener {
    final AdExchangeManager.InterstitialAdHolder spot;
    final AdExchangeManager owner;

    AdExchangeListener(AdExchangeManager.InterstitialAdHolder spot, AdExchangeManager owner) {
        this.spot = spot;
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        Log.i("AdExchangeInterstitial", "onAdClosed unitId [" + spot.unitId + "]");
        // Cleared before the reload, so the flag stays false until onAdLoaded fires for the new
        // request.
        spot.loaded = false;
        spot.ad.loadAd(new PublisherAdRequest.Builder().build());

        if (spot.showOnFail) {
            CommonFunction.onAdsInterstitialReward();
        }
        CommonFunction.onAdsInterstitialClosed();
        // 10000 ms with 1000 ms ticks: canShow becomes true ten seconds after the close, and the
        // ticks do nothing.
        new ResetFlagTimer(this, 10000, 1000).start();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("AdExchangeInterstitial", "onAdFailedToLoad unitId [" + spot.unitId + "] " + errorCode);
        spot.loaded = false;
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("AdExchangeInterstitial", "onAdLeftApplication unitId [" + spot.unitId + "]");
    }

    @Override
    public void onAdLoaded() {
        Log.i("AdExchangeInterstitial", "onAdLoaded unitId [" + spot.unitId + "]");
        spot.loaded = true;
        if (spot.showOnFail) {
            CommonFunction.onAdsInterstitialReady();
        }
    }

    @Override
    public void onAdOpened() {
        Log.i("AdExchangeInterstitial", "onAdOpened unitId [" + spot.unitId + "]");
        CommonFunction.onAdsInterstitialStarted();
    }

    @Override
    public void onAdClicked() {
    }
}
