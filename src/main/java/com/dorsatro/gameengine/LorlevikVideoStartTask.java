package com.dorsatro.gameengine;

class LorlevikVideoStartTask implements Runnable {
    final AdManager.LorlevikVideoAd lorlevikVideo;
    LorlevikVideoStartTask(AdManager.LorlevikVideoAd lorlevikVideo) {
        this.lorlevikVideo = lorlevikVideo;
    }
    @Override
    public void run() {
        // Set before the call, so requestShow() skips until the ready handler clears it.
        lorlevikVideo.showPending = true;
        lorlevikVideo.lorlevikAd.a();
    }
}
