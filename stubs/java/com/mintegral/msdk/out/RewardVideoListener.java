// Stand-in for the Mintegral SDK's reward video listener: the full-screen events plus the granted reward.
package com.mintegral.msdk.out;

public interface RewardVideoListener extends InterstitialListener {
    void onReward(String rewardName, int rewardAmount);
}
