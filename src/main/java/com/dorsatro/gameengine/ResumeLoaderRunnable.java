package com.dorsatro.gameengine;

class ResumeLoaderRunnable implements Runnable {
    final AdLoader loader;

    ResumeLoaderRunnable(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Expects the reward video to exist already; it throws if the field is still null.
        this.loader.rewardVideo.resume();
    }
}
