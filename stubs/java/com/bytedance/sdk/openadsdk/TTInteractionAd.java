// Stand-in for the Union (openadsdk) SDK's interaction (interstitial) ad and its listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A show reports shown, then dismissed, each on the main looper.
 */
public class TTInteractionAd {
    // The ad has no click action (no landing page or download).
    static final int INTERACTION_TYPE_NONE = 0;

    private AdInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    /**
     * Fixed at NONE, whatever the ad.
     */
    public int getInteractionType() {
        return INTERACTION_TYPE_NONE;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing and ignores the activity; the real SDK shows the ad and reports dismiss only
     * when the user closes it.
     */
    public void showInteractionAd(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
    }
}
