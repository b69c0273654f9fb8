// Stand-in for the nend SDK's interstitial video ad: a full-screen video of one spot, with a
// fallback spot whose ad is loaded instead when the video's own spot cannot give one.
package net.nend.android;

import android.content.Context;

public class NendInterstitialVideoAd extends NendFullScreenAd {

    private int fallbackSpotId = 0;
    private String fallbackApiKey = null;

    public NendInterstitialVideoAd(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }

    public void setFallbackSpot(int spotId, String apiKey) {
        this.fallbackSpotId = spotId;
        this.fallbackApiKey = apiKey;
    }

    @Override
    boolean isValidSpot() {
        return super.isValidSpot() || isValidSpot(fallbackSpotId, fallbackApiKey);
    }
}
