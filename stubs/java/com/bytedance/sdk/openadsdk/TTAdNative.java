// Stand-in for the Union (openadsdk) SDK's ad loader (TTAdNative) and its load listeners.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Each load answers later on the main looper: an error for an empty code id, the ad otherwise.
 */
public class TTAdNative {
    static final int ERROR_NO_CODE_ID = 40004;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface BannerAdListener {
        void onBannerAdLoad(TTBannerAd ad);

        void onError(int code, String message);
    }

    private static boolean noCodeId(AdSlot slot) {
        return slot.codeId == null || slot.codeId.isEmpty();
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "empty code id");
                    return;
                }
                // Load and cached are called back to back in one message, with no network fetch
                // between them as in the real SDK.
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "empty code id");
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "empty code id");
                    return;
                }
                listener.onInteractionAdLoad(new TTInteractionAd());
            }
        });
    }

    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "empty code id");
                    return;
                }
                listener.onBannerAdLoad(new TTBannerAd(context, slot.imageWidth, slot.imageHeight));
            }
        });
    }
}
