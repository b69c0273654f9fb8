// Stand-in for the nend SDK's interstitial ad: a plain full-screen ad of one spot.
package net.nend.android;

import android.content.Context;

public class NendInterstitialAd extends NendFullScreenAd {

    public NendInterstitialAd(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }
}
