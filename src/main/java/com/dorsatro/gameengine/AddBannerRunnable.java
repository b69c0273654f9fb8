/*
 * Creates one BannerAdHolder from the captured index, spot id and geometry, attaches its container
 * view to the host's root layout and records the holder in the host's banners list. It touches
 * views, so it must run on the UI thread.
 */
package com.dorsatro.gameengine;

class AddBannerRunnable implements Runnable {
    final AdExchangeManager host;
    final int index;
    final String spotId;
    final float x;
    final float y;
    final float width;
    final float height;
    final float refWidth;
    final float refHeight;
    final float screenWidth;
    final float screenHeight;
    final boolean medium;

    AddBannerRunnable(AdExchangeManager host, int index, String spotId, float x, float y, float width,
            float height, float refWidth, float refHeight, float screenWidth, float screenHeight, boolean medium) {
        this.host = host;
        this.index = index;
        this.spotId = spotId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.refWidth = refWidth;
        this.refHeight = refHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.medium = medium;
    }

    @Override
    public void run() {
        // The holder is built from the given position, size, design size, screen size and medium flag.
        AdExchangeManager.BannerAdHolder banner = host.new BannerAdHolder(host.activity, index, spotId, x, y,
                width, height, refWidth, refHeight, screenWidth, screenHeight, medium);
        // Hidden before it is attached, so the banner appears only after an explicit
        // setVisible(true), as ShowBannerRunnable2 does.
        banner.setVisible(false);

        host.rootLayout.addView(banner.getContainer());
        // Listed only after its container is already in rootLayout.
        host.banners.add(banner);
    }
}
