// Stand-in for the Google Mobile Ads SDK's banner view: a plain solid box of its ad size, filled when a load succeeds.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Extends View, where the real AdView is a ViewGroup.
 */
public class AdView extends View {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean paused = false;
    // a load answer that came while paused, given on resume
    private Runnable heldAnswer = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails only on a missing or empty ad unit id; otherwise it always loads, with no network
     * request.
     */
    public void loadAd(AdRequest request) {
        final String unitId = adUnitId;
        Log.d("AdView", "loadAd " + unitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    heldAnswer = this;
                    return;
                }
                if (adListener == null) {
                    return;
                }
                if (unitId == null || unitId.isEmpty()) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    setBackgroundColor(Color.DKGRAY);
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
        Log.d("AdView", "pause " + adUnitId);
        paused = true;
    }

    public void resume() {
        Log.d("AdView", "resume " + adUnitId);
        paused = false;
        if (heldAnswer != null) {
            mainHandler.post(heldAnswer);
            heldAnswer = null;
        }
    }

    public void destroy() {
        Log.d("AdView", "destroy " + adUnitId);
        adListener = null;
        heldAnswer = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
        }
    }
}
