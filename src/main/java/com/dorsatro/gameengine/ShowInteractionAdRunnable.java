/*
 * Calls show on one interaction-ad holder with the reward-on-close flag chosen by the caller; the
 * holder decides whether it can actually display.
 */
package com.dorsatro.gameengine;

class ShowInteractionAdRunnable implements Runnable {

    ShowInteractionAdRunnable(final UnionAdManager man, final UnionAdManager.InteractionAdHolder holder, final boolean reward) {
        this.owner = man;
        this.adHolder = holder;
        this.rewardOnClose = reward;
    }

    public void run() {
        adHolder.show(rewardOnClose);
    }

    final UnionAdManager owner;
    final UnionAdManager.InteractionAdHolder adHolder;
    final boolean rewardOnClose;
}
