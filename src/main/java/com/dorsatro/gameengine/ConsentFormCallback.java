/*
 * Reacts to consent-form events. It shows the form as soon as it has loaded, and passes the chosen
 * status to the consent manager's applyConsentStatus when the user did not pick the ad-free
 * option. Errors are logged.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

class ConsentFormCallback extends ConsentFormListener {
    public void onConsentFormLoaded() {
        owner.owner.consentForm.show();
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(final ConsentStatus consentStatus, final Boolean userPrefersAdFree) {
        if (!userPrefersAdFree) {
            owner.owner.applyConsentStatus(consentStatus);
        }
    }

    public void onConsentFormError(final String errorDescription) {
        Log.d("AdsConsent", "ConsentForm Error: " + errorDescription);
    }

    final LoadConsentFormRunnable owner;

    ConsentFormCallback(final LoadConsentFormRunnable owner) {
        this.owner = owner;
    }
}
