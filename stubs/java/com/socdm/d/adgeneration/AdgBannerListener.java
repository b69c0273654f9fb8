// Stand-in for the AdGeneration SDK's banner listener: each call comes on the main thread.
package com.socdm.d.adgeneration;

public interface AdgBannerListener {

    void onReceiveAd();

    void onFailedToReceiveAd(int errorCode);
}
