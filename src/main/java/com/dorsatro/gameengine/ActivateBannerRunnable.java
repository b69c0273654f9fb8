/*
 * Runs on the UI thread or elsewhere as posted, and activates the first banner in the host's list
 * whose id matches; later banners with the same id are skipped, and an unknown id does nothing.
 */
package com.dorsatro.gameengine;

class ActivateBannerRunnable implements Runnable {
    final AdBannerHost host;
    final int id;

    ActivateBannerRunnable(AdBannerHost host, int id) {
        this.host = host;
        this.id = id;
    }

    @Override
    public void run() {
        for (AdBannerHost.AdBanner adBanner : this.host.banners){
            if (adBanner.getBannerId() == id) {
                adBanner.activate();
                break;
            }
        }
    }
}
