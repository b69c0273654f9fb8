// Stand-in for the Google consent SDK's consent information: it keeps the chosen status in the app's shared preferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConsentInformation {
    private static final String PREFERENCES_NAME = "consent_information";
    private static final String STATUS_KEY = "consent_status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // A new object on every call, where the real SDK keeps one; both read the same stored
        // status.
        return new ConsentInformation(context);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    /* kept when the user chooses on the consent form */
    void setConsentStatus(ConsentStatus consentStatus) {
        Log.d("ConsentInformation", "setConsentStatus " + consentStatus);
        preferences.edit().putString(STATUS_KEY, consentStatus.name()).apply();
    }

    /* answers on the main looper with the kept status, or fails without publisher ids */
    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No server is asked, unlike the real SDK.
                if (publisherIds == null || publisherIds.length == 0) {
                    listener.onFailedToUpdateConsentInfo("No publisher ids");
                } else {
                    listener.onConsentInfoUpdated(getConsentStatus());
                }
            }
        });
    }
}
