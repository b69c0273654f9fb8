package com.dorsatro.gameengine;

class SetSpotActiveRunnable implements Runnable {
    final ImobileAdManager manager;
    final String spotId;
    final boolean rewardOnClose;

    SetSpotActiveRunnable(ImobileAdManager manager, String spotId, boolean rewardOnClose) {
        this.manager = manager;
        this.spotId = spotId;
        this.rewardOnClose = rewardOnClose;
    }

    @Override
    public void run() {
        // Only the first spot with a matching id is used; if no spot matches, nothing happens.
        // rewardOnClose becomes that spot's reward-on-close flag.
        for (ImobileAdManager.ImobileSpot spot : manager.spots) {
            if (spot.getSpotId().contentEquals(spotId)) {
                spot.showIfReady(rewardOnClose);
                break;
            }
        }
    }
}
