package com.dorsatro.gameengine;

import android.text.TextUtils;

/**
 * Always creates the main ad. The banner ad is created only when a non-empty banner unit id is
 * given; otherwise bannerAd is left as it was.
 */
class CreateAdsRunnable implements Runnable {
    final AdLoader host;
    final String unitId;
    final boolean landscape;
    final String adBannerUnitId;

    CreateAdsRunnable(AdLoader host, String unitId, boolean landscape, String adBannerUnitId) {
        this.host = host;
        this.unitId = unitId;
        this.landscape = landscape;
        this.adBannerUnitId = adBannerUnitId;
    }

    @Override
    public void run() {
        this.host.mainAd = this.host.new MainAd(this.unitId, this.landscape);

        if (!TextUtils.isEmpty(adBannerUnitId)) {
            this.host.bannerAd = this.host.new BannerAd(this.adBannerUnitId, this.landscape);
        }
    }
}
