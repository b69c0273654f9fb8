// Stand-in for the Google Mobile Ads SDK's reward item: what a rewarded video hands its listener on reward.
package com.google.android.gms.ads.reward;

/**
 * No type or amount here.
 */
public class RewardItem {
    RewardItem() {
    }
}
