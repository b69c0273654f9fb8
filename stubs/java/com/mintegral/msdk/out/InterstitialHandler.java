// Stand-in for the Mintegral SDK's interstitial handler: loads one full-screen ad for a unit id and shows it.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class InterstitialHandler {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final String unitId;
    InterstitialListener listener;
    private boolean landscape = false;
    private boolean loaded = false;

    public InterstitialHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    // Answers on the main looper: an empty unit id fails, any other loads.
    public void load() {
        // No ad is fetched over the network.
        Log.d("MintegralStandIn", "load " + unitId + (landscape ? " (landscape)" : ""));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    loaded = false;
                    listener.onLoadFail("empty unit id");
                } else {
                    loaded = true;
                    listener.onLoadSuccess(unitId);
                }
            }
        });
    }

    // Reports shown, then what the kind grants, then closed, each as its own step on the main looper.
    public void show() {
        if (!loaded) {
            Log.d("MintegralStandIn", "show " + unitId + " before a load");
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        grant();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        });
    }

    void grant() {
    }
}
