package com.dorsatro.gameengine;

/**
 * Posted by show() only after isReady() has seen lorlevikAd non-null.
 */
class LorlevikVideoShowTask implements Runnable {
    final AdManager.LorlevikVideoAd lorlevikVideo;
    LorlevikVideoShowTask(AdManager.LorlevikVideoAd lorlevikVideo) {
        this.lorlevikVideo = lorlevikVideo;
    }

    @Override
    public void run() {
        lorlevikVideo.lorlevikAd.b();
    }
}
