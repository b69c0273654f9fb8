/*
 * Holds every argument for one AdBanner. When run, it builds the banner as an inner instance of
 * the host and appends it to the host's banners list. Nothing checks for an existing banner with
 * the same id, so lookups that stop at the first match reach the older entry.
 */
package com.dorsatro.gameengine;

class AddBannerRunnable2 implements Runnable {
    final AdBannerHost host;
    final int bannerId;
    final String locationId;
    final float x;
    final float y;
    final float width;
    final float height;
    final float refWidth;
    final float refHeight;
    final float screenWidth;
    final float screenHeight;
    final boolean isDebugMode;

    AddBannerRunnable2(AdBannerHost host, int bannerId, String locationId, float x, float y, float width, float height, float refWidth, float refHeight, float screenWidth, float screenHeight, boolean isDebugMode) {
        this.host = host;
        this.bannerId = bannerId;
        this.locationId = locationId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.refWidth = refWidth;
        this.refHeight = refHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.isDebugMode = isDebugMode;
    }

    @Override
    public void run() {
        // host.new is required because AdBanner is an inner class tied to that host instance.
        AdBannerHost.AdBanner adBanner = host.new AdBanner(this.bannerId, this.locationId, this.x, this.y, this.width, this.height, this.refWidth, this.refHeight, this.screenWidth, this.screenHeight, this.isDebugMode);

        this.host.banners.add(adBanner);
    }
}
