// Stand-in for the AppLovin SDK's privacy settings: it logs the consent it is given.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        // Only logs; AppLovin's SDK stores the consent.
        Log.d("AppLovinPrivacySettings", "setHasUserConsent " + hasUserConsent);
    }
}
