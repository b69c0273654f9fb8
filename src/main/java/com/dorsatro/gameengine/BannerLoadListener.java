/*
 * Handles the result of one banner load request for a BannerAdHolder. On success it sizes the
 * SDK's banner view to the holder's computed width and height, puts it in the holder's container,
 * adds that container to the game's frame layout and attaches an interaction listener. A null ad
 * or view is ignored, and failures are only logged.
 */
package com.dorsatro.gameengine;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.dorsatro.herotower2.SmartApplication;

class BannerLoadListener implements TTAdNative.BannerAdListener {

    BannerLoadListener(final UnionAdManager.BannerAdHolder holder) {
        this.holder = holder;
    }

    public void onBannerAdLoad(final TTBannerAd ad) {
        if (ad == null) {
            return;
        }
        View bannerView = ad.getBannerView();
        if (bannerView == null) {
            return;
        }
        ad.setSlideIntervalTime(30 * 1000);
        // The container is created invisible, so it is made visible here only when show was called
        // before the ad arrived.
        if(holder.visible) {
            holder.container.setVisibility(View.VISIBLE);
            bannerView.requestLayout();
        }
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.width = holder.width;
        bannerLayoutParams.height = holder.height;

        // Clears any earlier banner view so the container holds only this one.
        holder.container.removeAllViews();
        holder.container.addView(bannerView, bannerLayoutParams);

        FrameLayout gameFrameLayout = SmartApplication.getInstance().getFrameLayout();
        if (gameFrameLayout != null) {
            gameFrameLayout.addView(holder.container, bannerLayoutParams);

        }

        ad.setBannerInteractionListener(new BannerInteractionListener(this));
    }

    public void onError(final int statusCode, final String errorMessage) {
        Log.i("AdsUnionBanner", "load error : " + statusCode + ", " + errorMessage);
    }

    final UnionAdManager.BannerAdHolder holder;
}
