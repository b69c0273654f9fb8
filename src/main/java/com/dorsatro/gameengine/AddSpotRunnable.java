/*
 * Creates an ImobileSpot with the manager's publisher and media ids, which ImobileAdManager.init
 * must have set, and appends it to the manager's spots list.
 */
package com.dorsatro.gameengine;

class AddSpotRunnable implements Runnable {
    final ImobileAdManager manager;
    final String spotId;
    final boolean rewardOnClose;

    AddSpotRunnable(ImobileAdManager manager, String spotId, boolean rewardOnClose) {
        this.manager = manager;
        this.spotId = spotId;
        this.rewardOnClose = rewardOnClose;
    }

    @Override
    public void run() {
        ImobileAdManager.ImobileSpot spot =
                manager.new ImobileSpot(manager.publisherId, manager.mediaId, spotId, rewardOnClose);
        manager.spots.add(spot);
    }
}
