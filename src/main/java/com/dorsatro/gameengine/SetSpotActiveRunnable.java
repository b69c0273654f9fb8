package com.dorsatro.gameengine;

class SetSpotActiveRunnable implements Runnable {
    final ImobileAdManager manager;
    final String spotId;
    final boolean active;

    SetSpotActiveRunnable(ImobileAdManager manager, String spotId, boolean active) {
        this.manager = manager;
        this.spotId = spotId;
        this.active = active;
    }

    @Override
    public void run() {
        // Only the first spot with a matching id is used; if no spot matches, nothing happens.
        // active becomes that spot's reward-on-close flag.
        for (ImobileAdManager.ImobileSpot spot : manager.spots) {
            if (spot.getSpotId().contentEquals(spotId)) {
                spot.showIfReady(active);
                break;
            }
        }
    }
}
