/*
 * Creates one AdLoader.InterstitialLoader from an index, a spot id, a rectangle and the design and
 * real screen sizes, and appends it to the manager's loaders list. ShowRewardRunnable and
 * HideRewardRunnable later find that loader by the same index.
 */
package com.dorsatro.gameengine;

class AddRewardRunnable implements Runnable {
    final AdLoader manager;
    final int index;
    final String spotId;
    final float x;
    final float y;
    final float width;
    final float height;
    final float designScreenWidth;
    final float designScreenHeight;
    final float screenWidth;
    final float screenHeight;

    AddRewardRunnable(AdLoader manager, int index, String spotId, float x, float y, float width, float height,
            float designScreenWidth, float designScreenHeight, float screenWidth, float screenHeight) {
        this.manager = manager;
        this.index = index;
        this.spotId = spotId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.designScreenWidth = designScreenWidth;
        this.designScreenHeight = designScreenHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public void run() {
        AdLoader.InterstitialLoader loader = manager.new InterstitialLoader(index, spotId, x, y, width, height, designScreenWidth, designScreenHeight, screenWidth, screenHeight);
        // The index is not checked before appending. With a repeated index the earlier loader
        // stays first in the list, and lookups by index act on that one.
        manager.loaders.add(loader);
    }
}
