// Stand-in for the Google Mobile Ads SDK's entry point: it logs the start and hands out rewarded video ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.d("MobileAds", "initialize " + appId);
    }

    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize");
    }

    /**
     * A new object each call, unlike the real shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
