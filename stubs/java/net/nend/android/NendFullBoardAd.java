// Stand-in for the nend SDK's full board ad: a full-screen board of one spot.
package net.nend.android;

import android.content.Context;

public class NendFullBoardAd extends NendFullScreenAd {

    public NendFullBoardAd(Context context, int spotId, String apiKey) {
        super(context, spotId, apiKey);
    }
}
