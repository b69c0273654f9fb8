/*
 * RewardVideoHolder's constructor posts this with runOnUiThread, passing itself as both holder and
 * listener. The holder's own callbacks then receive its rewarded video ad's events.
 */
package com.dorsatro.gameengine;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

// the Reward Listener task runnable
// to run on UI Thread
class RewardListenerTask implements Runnable {
    final AdsManager.RewardVideoHolder holder;
    final RewardedVideoAdListener      listener;
    final AdsManager                   manager;

    RewardListenerTask(final AdsManager.RewardVideoHolder holderParam,
                       final AdsManager thisManager,
                       final RewardedVideoAdListener listenerObj) {
        holder = holderParam;
        manager = thisManager;
        listener = listenerObj;
    }

    @Override
    public void run() {
        holder.rewardVideoAd.setRewardedVideoAdListener(listener);
    }
}
