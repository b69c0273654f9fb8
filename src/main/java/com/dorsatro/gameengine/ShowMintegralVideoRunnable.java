/*
 * The video is captured when the task is posted and is shown only once the UI thread runs it.
 */
package com.dorsatro.gameengine;

/**
 * Shows the loaded Mintegral reward video on the UI thread.
 */
class ShowMintegralVideoRunnable implements Runnable {
    final AdLoader.Interstitial video;

    ShowMintegralVideoRunnable(AdLoader.Interstitial video) {
        this.video = video;
    }

    @Override
    public void run() {
        video.show();
    }
}
