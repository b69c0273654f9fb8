/*
 * Hides the first banner holder whose id matches; an id with no holder does nothing, and later
 * duplicates are left alone.
 */
package com.dorsatro.gameengine;

class HideBannerRunnable implements Runnable {

    HideBannerRunnable(final UnionAdManager man, final int id) {
        this.owner = man;
        this.bannerId = id;
    }

    public void run() {
        for (final UnionAdManager.BannerAdHolder holder : owner.bannerAds) {
            if (holder.getId() == bannerId) {
                holder.hide();
                break;
            }
        }
    }

    final UnionAdManager owner;
    final int bannerId;
}
