/*
 * Calls show on one InterstitialAdHolder, passing through the showOnFail flag captured at
 * construction.
 */
package com.dorsatro.gameengine;

class SetInterstitialVisibleRunnable implements Runnable {
    final AdExchangeManager host;
    final AdExchangeManager.InterstitialAdHolder ad;
    final boolean showOnFail;

    SetInterstitialVisibleRunnable(AdExchangeManager host, AdExchangeManager.InterstitialAdHolder ad, boolean showOnFail) {
        this.host = host;
        this.ad = ad;
        this.showOnFail = showOnFail;
    }

    @Override
    public void run() {
        ad.show(showOnFail);
    }
}
