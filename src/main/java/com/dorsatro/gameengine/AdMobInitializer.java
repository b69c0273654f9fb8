/*
 * Runnable that initializes the Mobile Ads SDK with the activity held by the given
 * AdExchangeManager.
 */
package com.dorsatro.gameengine;

import com.google.android.gms.ads.MobileAds;

class AdMobInitializer implements Runnable {
    final AdExchangeManager host;

    AdMobInitializer(AdExchangeManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        MobileAds.initialize(host.activity);
    }
}
