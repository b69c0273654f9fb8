package com.dorsatro.gameengine;

class LorlevikVideoStartTask implements Runnable {
    final AdManager.LorlevikVideoAd lorlevikVideo;
    LorlevikVideoStartTask(AdManager.LorlevikVideoAd lorlevikVideo) {
        this.lorlevikVideo = lorlevikVideo;
    }
    @Override
    public void run() {
        // Set before the call, so requestLoad() skips until the ready handler clears it.
        lorlevikVideo.loadPending = true;
        lorlevikVideo.lorlevikAd.a();
    }
}
