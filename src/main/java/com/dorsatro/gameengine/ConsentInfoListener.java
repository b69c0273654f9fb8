/*
 * Consent-info listener that holds its consent manager but takes no action on a successful update
 * or on a failure.
 */
package com.dorsatro.gameengine;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

class ConsentInfoListener implements ConsentInfoUpdateListener {
    public void onConsentInfoUpdated(final ConsentStatus consentStatus) {
    }

    public void onFailedToUpdateConsentInfo(final String errorDescription) {
    }

    final AdsConsentManager owner;

    ConsentInfoListener(final AdsConsentManager man) {
        this.owner = man;
    }
}
