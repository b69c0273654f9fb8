// Stand-in for the AdColony adapter's extras builder, under the one-letter name the caller uses: it keeps the GDPR values it is given and hands them back as a Bundle.
package com.jirbo.adcolony;

import android.os.Bundle;
import android.util.Log;

public class b_2 {
    private static boolean gdprRequired = false;
    private static String gdprConsentString = null;

    /* GDPR required */
    public static void a(boolean required) {
        Log.d("AdColonyAdapter", "gdprRequired " + required);
        gdprRequired = required;
    }

    /* GDPR consent string */
    public static void a(String consentString) {
        Log.d("AdColonyAdapter", "gdprConsentString " + consentString);
        gdprConsentString = consentString;
    }

    /* the extras for the AdColony adapter */
    public static Bundle a() {
        Bundle extras = new Bundle();
        extras.putBoolean("gdpr_required", gdprRequired);
        extras.putString("gdpr_consent_string", gdprConsentString);
        return extras;
    }
}
