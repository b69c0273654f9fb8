// Stand-in for the Mintegral SDK's reward video handler: an interstitial whose show also grants the reward.
package com.mintegral.msdk.out;

import android.content.Context;

public class RewardVideoHandler extends InterstitialHandler {

    public RewardVideoHandler(Context context, String unitId) {
        super(context, unitId);
    }

    public void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    void grant() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((RewardVideoListener) listener).onReward("reward", 1);
            }
        });
    }
}
