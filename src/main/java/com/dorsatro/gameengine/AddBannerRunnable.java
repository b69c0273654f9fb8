package com.dorsatro.gameengine;

class AddBannerRunnable implements Runnable {
    final AdExchangeManager host;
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
    final boolean animated;

    AddBannerRunnable(AdExchangeManager host, int index, String spotId, float x, float y, float width,
            float height, float scaleX, float scaleY, float pivotX, float pivotY, boolean animated) {
        this.host = host;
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
        this.animated = animated;
    }

    @Override
    public void run() {
        // The holder is built from the given position, size, scale, pivot and animation values.
        AdExchangeManager.BannerAdHolder banner = host.new BannerAdHolder(host.activity, index, spotId, x, y,
                width, height, scaleX, scaleY, pivotX, pivotY, animated);
        // Starts hidden; it only becomes visible when a show runnable sets it.
        banner.setVisible(false);

        // The container joins the root layout before the holder is tracked in banners.
        host.rootLayout.addView(banner.getContainer());
        host.banners.add(banner);
    }
}
