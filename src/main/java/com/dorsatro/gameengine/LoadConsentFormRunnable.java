/*
 * Builds the consent form with both personalized and non-personalized ad options, stores it on the
 * consent manager and starts loading it. The callback shows the form once it has loaded.
 */
package com.dorsatro.gameengine;

import android.util.Log;

import com.dorsatro.herotower2.SmartApplication;
import com.google.ads.consent.ConsentForm;

import java.net.MalformedURLException;
import java.net.URL;

class LoadConsentFormRunnable implements Runnable {

    LoadConsentFormRunnable(final AdsConsentManager man) {
        this.owner = man;
    }

    public void run() {
        URL privacyUrl = null;
        Log.d("AdsConsent", "Create url!");
        try {
            privacyUrl = new URL("https://games.example/app/outline_en.php");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        owner.consentForm = new ConsentForm.Builder(SmartApplication.getInstance(), privacyUrl)
                .withListener(new ConsentFormCallback(this))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        owner.consentForm.load();
    }

    final AdsConsentManager owner;
}
