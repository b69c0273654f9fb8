/*
 * Carries a banner's id, unit id, reference position and size, and screen size to the UI thread.
 * There, run() builds a UnionAdManager.BannerAdHolder from them and appends it to the owner's
 * bannerAds list. The values are copied into final fields when the task is created.
 */
package com.dorsatro.gameengine;

// Create Banner Load (must be on UI Thread)
class UnionBannerCreateTask implements Runnable {
    final UnionAdManager owner;
    final int bannerId;
    final String unitId;
    final float originX;
    final float originY;
    final float widthDp;
    final float heightDp;
    final float refWidth;
    final float refHeight;
    final float screenWidth;
    final float screenHeight;

    UnionBannerCreateTask(final UnionAdManager thisOwner,
                          final int bannerIdParam,
                          final String unitIdParam,
                          final float originXParam,
                          final float originYParam,
                          final float widthDpParam,
                          final float heightDpParam,
                          final float refWidthParam,
                          final float refHeightParam,
                          final float screenWidthParam,
                          final float screenHeightParam) {
        owner = thisOwner;
        bannerId = bannerIdParam;
        unitId = unitIdParam;
        originX = originXParam;
        originY = originYParam;
        widthDp = widthDpParam;
        heightDp = heightDpParam;
        refWidth = refWidthParam;
        refHeight = refHeightParam;
        screenWidth = screenWidthParam;
        screenHeight = screenHeightParam;
    }

    @Override
    public void run() {
        // create banner object
        UnionAdManager.BannerAdHolder bannerHolder = owner.new BannerAdHolder(bannerId,
                unitId,
                originX,
                originY,
                widthDp,
                heightDp,
                refWidth,
                refHeight,
                screenWidth,
                screenHeight);

        // The holder is listed only after its constructor returns, so bannerAds gains the entry
        // when the task runs, not when it is created.
        owner.bannerAds.add(bannerHolder);
    }
}
