/*
 * Runnable that, when run, calls resume() on the banner holder it was built with and keeps its
 * host manager alongside.
 */
package com.dorsatro.gameengine;

class AdStateTask implements Runnable {
    final AdExchangeManager host;
    final AdExchangeManager.BannerAdHolder banner;
    AdStateTask(AdExchangeManager host, AdExchangeManager.BannerAdHolder banner) {
        this.host = host;
        this.banner = banner;
    }
    @Override
    public void run() {
        banner.resume();
    }
}
