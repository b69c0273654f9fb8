/*
 * Calls hide on every banner in the host's list, in list order; an empty list does nothing.
 */
package com.dorsatro.gameengine;

class HideAllBannersRunnable implements Runnable {
    final AdBannerHost host;

    HideAllBannersRunnable(AdBannerHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        for (AdBannerHost.AdBanner adBanner : this.host.banners) {
            adBanner.hide();
        }
    }
}
