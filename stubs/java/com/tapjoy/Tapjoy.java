// Stand-in for the Tapjoy SDK: it logs the user consent it is given.
package com.tapjoy;

import android.util.Log;

public class Tapjoy {
    public static void setUserConsent(String consent) {
        Log.d("Tapjoy", "setUserConsent " + consent);
    }
}
