package com.dorsatro.gameengine;

class AddRewardRunnable implements Runnable {
    final AdLoader manager;
    final int index;
    final String spotId;
    final float x;
    final float y;
    final float width;
    final float height;
    final float scaleX;
    final float scaleY;
    final float pivotX;
    final float pivotY;

    AddRewardRunnable(AdLoader manager, int index, String spotId, float x, float y, float width, float height,
            float scaleX, float scaleY, float pivotX, float pivotY) {
        this.manager = manager;
        this.index = index;
        this.spotId = spotId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void run() {
        // The index given here is what the show and hide runnables search loaders for.
        AdLoader.InterstitialLoader loader = manager.new InterstitialLoader(index, spotId, x, y, width, height, scaleX, scaleY, pivotX, pivotY);
        manager.loaders.add(loader);
    }
}
