/*
 * Replaces the manager's full-screen holder with a new one for the code id; the holder's
 * constructor starts the load.
 */
package com.dorsatro.gameengine;

class LoadFullScreenAdRunnable implements Runnable {
    LoadFullScreenAdRunnable(final UnionAdManager man, final String codeId) {
        this.owner = man;
        this.codeId = codeId;
    }

    public void run() {
        owner.fullScreenAd = owner.new FullScreenAdHolder(codeId);
    }

    final UnionAdManager owner;
    final String codeId;
}
