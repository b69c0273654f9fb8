// Stand-in for the AdGeneration SDK's banner view: a plain box that fills the size its layout
// gives it with a solid colour once a load answers on the main looper; a load fails for an empty
// location id.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdgBannerView extends View {

    public static final int ERROR_NO_LOCATION_ID = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String locationId = null;
    private AdgBannerListener listener = null;

    public AdgBannerView(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setTestMode(boolean testMode) {
        Log.d("AdgBannerView", "setTestMode " + testMode + " location[" + locationId + "]");
    }

    public void setAdListener(AdgBannerListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) loading; the answer comes on the main looper. */
    public void start() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (locationId == null || locationId.isEmpty()) {
                    if (listener != null) listener.onFailedToReceiveAd(ERROR_NO_LOCATION_ID);
                    return;
                }
                // Only a solid colour is shown; no ad is fetched.
                setBackgroundColor(Color.rgb(0x2E, 0x86, 0xC1));
                if (listener != null) listener.onReceiveAd();
            }
        });
    }

    /** Stops loading: an answer still on its way is dropped. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
