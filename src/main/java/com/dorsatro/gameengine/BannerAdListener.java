/*
 * Receives ad events for one banner holder and logs each with the banner id and unit id. A failed
 * load triggers a new request at once, unless the holder is paused or has no view. A successful
 * load reveals the container only when the holder was marked visible.
 */
package com.dorsatro.gameengine;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class BannerAdListener extends AdListener {
    final AdExchangeManager.BannerAdHolder bannerHolder;
    final AdExchangeManager manager;
    final int bannerId;
    final String unitId;

    BannerAdListener(AdExchangeManager.BannerAdHolder bannerHolder, AdExchangeManager manager, int bannerId, String unitId) {
        this.bannerHolder = bannerHolder;
        this.manager = manager;
        this.bannerId = bannerId;
        this.unitId = unitId;
    }

    @Override
    public void onAdClosed() {
        Log.i("AdsAdExchange", "AdExchangeBanner onAdClosed bannerId [" + bannerId + "] unitId [" + unitId + "]");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("AdsAdExchange", "AdExchangeBanner onAdFailedToLoad bannerId [" + bannerId + "] unitId [" + unitId + "]");

        // Without the paused check, failures would keep requesting while paused; resume itself
        // only resumes the view and issues no request.
        if ( ! bannerHolder.paused && bannerHolder.adView != null) {
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            bannerHolder.adView.loadAd(adBuilder.build());
        }
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("AdsAdExchange", "AdExchangeBanner onAdLeftApplication bannerId [" + bannerId + "] unitId [" + unitId + "]");
    }

    @Override
    public void onAdLoaded() {
        Log.i("AdsAdExchange", "AdExchangeBanner onAdLoaded bannerId [" + bannerId + "] unitId [" + unitId + "]");

        // If the holder is hidden, the loaded ad stays invisible until setVisible(true) is called.
        if(this.bannerHolder.visible) {
            bannerHolder.container.setVisibility(View.VISIBLE);
            bannerHolder.adView.requestLayout();
        }
    }

    @Override
    public void onAdOpened() {
        Log.i("AdsAdExchange", "AdExchangeBanner onAdOpened bannerId [" + bannerId + "] unitId [" + unitId + "]");
    }
}
