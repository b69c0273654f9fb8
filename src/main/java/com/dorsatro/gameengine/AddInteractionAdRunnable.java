/*
 * Runs a task that builds a new interaction-ad holder for the given code id and reward flag, then
 * appends it to the manager's interactionAds list. The holder's constructor starts its own load.
 */
package com.dorsatro.gameengine;

class AddInteractionAdRunnable implements Runnable {

    AddInteractionAdRunnable(final UnionAdManager man, final String codeId, final boolean reward) {
        this.owner = man;
        this.codeId = codeId;
        this.rewardOnClose = reward;
    }

    public void run() {
        final UnionAdManager.InteractionAdHolder holder = owner.new InteractionAdHolder(codeId, rewardOnClose);
        owner.interactionAds.add(holder);
    }

    final UnionAdManager owner;
    final String codeId;
    final boolean rewardOnClose;
}
