/*
 * Shows the first banner holder with the given id, which also marks it visible for a banner that
 * has not loaded yet. Unknown ids do nothing.
 */
package com.dorsatro.gameengine;

class ShowBannerRunnable implements Runnable {

    ShowBannerRunnable(final UnionAdManager man, final int id) {
        this.owner = man;
        this.bannerId = id;
    }

    public void run() {
        for (final UnionAdManager.BannerAdHolder holder : owner.bannerAds) {
            if (holder.getId() == bannerId) {
                holder.show();
                break;
            }
        }
    }

    final UnionAdManager owner;
    final int bannerId;
}
