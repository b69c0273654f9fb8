// Stand-in for the nend SDK's full-screen ads (the base of its interstitial, full board and
// interstitial video): a load answers on the main looper, failing for a spot id below 1 or an
// empty api key; a show reports shown then closed, or a failure when nothing is loaded.
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class NendFullScreenAd {

    public static final int ERROR_INVALID_SPOT = 1;
    public static final int ERROR_NOT_LOADED = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    final int spotId;
    final String apiKey;
    private NendAdListener listener;
    private boolean loaded = false;

    public NendFullScreenAd(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void setListener(NendAdListener listener) {
        this.listener = listener;
    }

    /** Whether the ad can be had from the spot it was made for. */
    boolean isValidSpot() {
        return isValidSpot(spotId, apiKey);
    }

    static boolean isValidSpot(int spotId, String apiKey) {
        return spotId > 0 && apiKey != null && !apiKey.isEmpty();
    }

    public void load() {
        Log.d("NendAd", getClass().getSimpleName() + " load spot[" + spotId + "]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = isValidSpot();
                if (listener == null) return;
                if (loaded) {
                    listener.onLoaded();
                } else {
                    listener.onFailedToLoad(ERROR_INVALID_SPOT);
                }
            }
        });
    }

    public void show(Activity activity) {
        if (!loaded) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onFailedToShow(ERROR_NOT_LOADED);
                }
            });
            return;
        }

        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onShown();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onClosed();
            }
        });
    }

    /** Drops the loaded ad and the listener; answers still on their way are not delivered. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
    }
}
