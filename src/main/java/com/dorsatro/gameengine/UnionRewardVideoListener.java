/*
 * Receives load results for a reward video. Errors are only logged. A successful load marks the
 * owner ready, reports onAdsVideoReady, stores the ad on the owner and attaches an interaction
 * listener built from this object.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class UnionRewardVideoListener implements TTAdNative.RewardVideoAdListener {
    final UnionAdManager owner;
    final String unitId;
    UnionRewardVideoListener(final UnionAdManager thisOwner, final String unitIdParam) {
        owner = thisOwner;
        unitId = unitIdParam;
    }

    @Override
    public void onError(int code, String message) {
        Log.i("AdsUnionVideo", "rewardVideoAd fail to load, errorCode[" + code + "]message: " + message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        Log.i("AdsUnionVideo", "rewardVideoAd loaded");
        // rewardReady is set and the ready callback fires before rewardVideoAd is replaced, so the
        // stored ad changes last.
        owner.rewardReady = true;

        CommonFunction.onAdsVideoReady();

        owner.rewardVideoAd = ttRewardVideoAd;
        owner.rewardVideoAd.setRewardAdInteractionListener(new UnionRewardInteractionListener(this));
    }

    @Override
    public void onRewardVideoCached() {
        Log.i("AdsUnionVideo", "rewardVideoAd video cached");
    }
}
