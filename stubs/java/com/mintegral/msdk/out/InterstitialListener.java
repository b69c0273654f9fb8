// Stand-in for the Mintegral SDK's full-screen ad listener: load result, shown and closed.
package com.mintegral.msdk.out;

public interface InterstitialListener {
    void onLoadSuccess(String unitId);

    void onLoadFail(String message);

    void onAdShow();

    void onAdClose();
}
