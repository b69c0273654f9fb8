package com.dorsatro.gameengine;

class AddSpotRunnable implements Runnable {
    final ImobileAdManager manager;
    final String spotId;
    final boolean enabled;

    AddSpotRunnable(ImobileAdManager manager, String spotId, boolean enabled) {
        this.manager = manager;
        this.spotId = spotId;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // The spot takes the manager's current ids. It registers itself with the SDK only if an
        // activity exists.
        ImobileAdManager.ImobileSpot spot =
                manager.new ImobileSpot(manager.appId, manager.publisherId, spotId, enabled);
        manager.spots.add(spot);
    }
}
