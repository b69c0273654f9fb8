// Stand-in for the Google Mobile Ads SDK's publisher (Ad Manager) interstitial: it behaves as the plain interstitial (loads answer on the main looper, a show reports opened then closed).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        // The publisher request carries nothing the load reads.
        loadAd((AdRequest) null);
    }
}
