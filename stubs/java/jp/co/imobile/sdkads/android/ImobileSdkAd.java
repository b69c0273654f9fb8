// Stand-in for the i-mobile SDK's static entry point: registers full-screen spots, loads them
// while started and shows them, answering each step on the main looper through the spot's listener.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ImobileSdkAd {

    private static final String TAG = "ImobileSdkAd";

    /** One registered spot: its listener and whether it is started and holds a loaded ad. */
    private static class Spot {
        ImobileSdkAdListener listener;
        boolean started;
        boolean loading;
        boolean loaded;
    }

    private static final Map<String, Spot> spots = new HashMap<String, Spot>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setTestMode(boolean testMode) {
        Log.d(TAG, "setTestMode " + testMode);
    }

    public static synchronized void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
        Log.d(TAG, "registerSpotFullScreen publisher[" + publisherId + "] media[" + mediaId + "] spot[" + spotId + "]");
        if (!spots.containsKey(spotId)) {
            spots.put(spotId, new Spot());
        }
    }

    public static synchronized void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        Spot spot = spots.get(spotId);
        if (spot != null) {
            spot.listener = listener;
        }
    }

    /** Starts the spot: unless it already holds an ad or is loading one, a load begins. */
    public static synchronized void start(String spotId) {
        Spot spot = spots.get(spotId);
        if (spot == null) return;

        spot.started = true;
        load(spotId, spot);
    }

    /** Stops the spot: a load still under way is dropped, and no new one begins. */
    public static synchronized void stop(String spotId) {
        Spot spot = spots.get(spotId);
        if (spot == null) return;

        spot.started = false;
    }

    public static synchronized void showAd(Activity activity, final String spotId) {
        final Spot spot = spots.get(spotId);
        if (spot == null) return;

        if (!spot.loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (spot.listener != null) spot.listener.onFailed(FailNotificationReason.AD_NOT_READY);
                }
            });
            return;
        }

        // The activity is ignored: nothing is drawn, and shown and closed are reported back to
        // back.
        spot.loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (spot.listener != null) spot.listener.onAdShowCompleted();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (spot.listener != null) spot.listener.onAdCloseCompleted();
                // A started spot loads its next ad once the shown one is closed.
                synchronized (ImobileSdkAd.class) {
                    load(spotId, spot);
                }
            }
        });
    }

    /** The activity is going away: every spot stops until it is started again. */
    public static synchronized void activityDestory() {
        Log.d(TAG, "activityDestory");
        for (Spot spot : spots.values()) {
            spot.started = false;
        }
    }

    private static void load(final String spotId, final Spot spot) {
        if (!spot.started || spot.loading || spot.loaded) return;

        spot.loading = true;
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (ImobileSdkAd.class) {
                    spot.loading = false;
                    if (!spot.started) return;
                    // Unlike the SDK, no ad is fetched: a load succeeds for any non-empty spot id,
                    // and publisherId and mediaId are never checked.
                    spot.loaded = !spotId.isEmpty();
                }
                if (spot.listener == null) return;
                if (spot.loaded) {
                    spot.listener.onAdReadyCompleted();
                } else {
                    spot.listener.onFailed(FailNotificationReason.PARAM);
                }
            }
        });
    }
}
