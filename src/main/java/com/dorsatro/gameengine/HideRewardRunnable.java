/*
 * Hides the first loader in the manager's list whose index equals the given one; when none
 * matches, nothing happens.
 */
package com.dorsatro.gameengine;

class HideRewardRunnable implements Runnable {
    final AdLoader manager;
    final int index;

    HideRewardRunnable(AdLoader manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override
    public void run() {
        for (AdLoader.InterstitialLoader loader : manager.loaders) {
            if (loader.getIndex() == index) {
                loader.hide();
                break;
            }
        }
    }
}
