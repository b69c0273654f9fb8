/*
 * Shows the first loader in the manager's list whose index equals the given one; with no match
 * nothing happens.
 */
package com.dorsatro.gameengine;

class ShowRewardRunnable implements Runnable {
    final AdLoader manager;
    final int index;

    ShowRewardRunnable(AdLoader manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override
    public void run() {
        for (AdLoader.InterstitialLoader loader : manager.loaders) {
            if (loader.getIndex() == index) {
                loader.show();
                break;
            }
        }
    }
}
