/*
 * Calls pause() on one BannerAdHolder when run, and has no other effect.
 */
package com.dorsatro.gameengine;

class ReloadAdRunnable implements Runnable {
    final AdExchangeManager host;
    final AdExchangeManager.BannerAdHolder ad;

    ReloadAdRunnable(AdExchangeManager host, AdExchangeManager.BannerAdHolder ad) {
        this.host = host;
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.pause();
    }
}
