package com.dorsatro.gameengine;

import android.text.TextUtils;

/**
 * Always creates the main ad. The second ad is created only when a non-empty second unit id is
 * given; otherwise secondAd is left as it was.
 */
class CreateAdsRunnable implements Runnable {
    final AdLoader host;
    final String unitId;
    final boolean landscape;
    final String secondUnitId;

    CreateAdsRunnable(AdLoader host, String unitId, boolean landscape, String secondUnitId) {
        this.host = host;
        this.unitId = unitId;
        this.landscape = landscape;
        this.secondUnitId = secondUnitId;
    }

    @Override
    public void run() {
        this.host.mainAd = this.host.new MainAd(this.unitId, this.landscape);

        if (!TextUtils.isEmpty(secondUnitId)) {
            this.host.secondAd = this.host.new BannerAd(this.secondUnitId, this.landscape);
        }
    }
}
