// Stand-in for the Mintegral SDK's native ad listener: the loaded campaign or the load error.
package com.mintegral.msdk.out;

public interface NativeListener {
    void onAdLoaded(Campaign campaign);

    void onAdLoadError(String message);
}
