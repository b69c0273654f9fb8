// Stand-in for the Union (openadsdk) SDK's banner: its view is a plain solid box of the requested size.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class TTBannerAd {
    private final View bannerView;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    TTBannerAd(Context context, int width, int height) {
        bannerView = new View(context);
        bannerView.setBackgroundColor(Color.rgb(255, 160, 0));
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (listener != null) {
                    listener.onAdShow(view, TTInteractionAd.INTERACTION_TYPE_NONE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClicked(view, TTInteractionAd.INTERACTION_TYPE_NONE);
                }
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setSlideIntervalTime(int intervalMillis) {
        // Only logs the interval; this banner is one fixed view and never rotates.
        Log.d("TTBannerAd", "slide interval " + intervalMillis + " ms");
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
