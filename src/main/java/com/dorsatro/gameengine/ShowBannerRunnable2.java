/*
 * Makes one BannerAdHolder visible with setVisible(true); AddBannerRunnable creates banners
 * hidden.
 */
package com.dorsatro.gameengine;

class ShowBannerRunnable2 implements Runnable {
    final AdExchangeManager host;
    final AdExchangeManager.BannerAdHolder banner;

    ShowBannerRunnable2(AdExchangeManager host, AdExchangeManager.BannerAdHolder banner) {
        this.host = host;
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.setVisible(true);
    }
}
