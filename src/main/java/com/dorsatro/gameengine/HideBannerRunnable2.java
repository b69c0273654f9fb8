/*
 * Hides one BannerAdHolder by calling setVisible(false); ShowBannerRunnable2 is its counterpart.
 */
package com.dorsatro.gameengine;

class HideBannerRunnable2 implements Runnable {
    final AdExchangeManager host;
    final AdExchangeManager.BannerAdHolder banner;

    HideBannerRunnable2(AdExchangeManager host, AdExchangeManager.BannerAdHolder banner) {
        this.host = host;
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.setVisible(false);
    }
}
