/*
 * Receives click and show events from a loaded banner ad and logs each one under the
 * AdsUnionBanner tag, with no other effect.
 */
package com.dorsatro.gameengine;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTBannerAd;

class BannerInteractionListener implements TTBannerAd.AdInteractionListener {

    BannerInteractionListener(final BannerLoadListener listener) {
        this.owner = listener;
    }

    public void onAdClicked(final View view, final int type) {
        Log.i("AdsUnionBanner", "\u5e7f\u544a\u88ab\u70b9\u51fb");
    }

    public void onAdShow(final View view, final int type) {
        Log.i("AdsUnionBanner", "\u5e7f\u544a\u5c55\u793a");
    }

    /**
     * Load listener that attached this listener to the banner.
     */
    final BannerLoadListener owner;
}
