// Stand-in for the Google Mobile Ads SDK's rewarded video: loads answer on the main looper (held while paused), a show reports opened, started, completed, the reward, then closed.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    // error code given to a load without an ad unit id
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded = false;
    private boolean paused = false;
    // a load answer that came while paused, given on resume
    private Runnable heldAnswer = null;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only a missing or empty unit id fails; no network request is made.
     */
    public void loadAd(final String adUnitId, AdRequest request) {
        Log.d("RewardedVideoAd", "loadAd " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    heldAnswer = this;
                    return;
                }
                if (listener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /**
     * Plays nothing: opened, started, completed, rewarded and closed follow at once, where the
     * real ad waits on playback and the user.
     */
    public void show() {
        if (!loaded) {
            Log.d("RewardedVideoAd", "show: not loaded");
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoStarted();
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoCompleted();
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewarded(new RewardItem());
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void pause(Context context) {
        Log.d("RewardedVideoAd", "pause");
        paused = true;
    }

    public void resume(Context context) {
        Log.d("RewardedVideoAd", "resume");
        paused = false;
        if (heldAnswer != null) {
            mainHandler.post(heldAnswer);
            heldAnswer = null;
        }
    }

    public void destroy(Context context) {
        Log.d("RewardedVideoAd", "destroy");
        listener = null;
        heldAnswer = null;
        loaded = false;
    }
}
