/*
 * Gets the user's consent status from Google's consent library and turns it into each ad network's
 * own privacy setting. initialize issues one consent info request, and its answer goes to a
 * ConsentInfoListener built with this manager. applyConsentStatus maps PERSONALIZED or
 * NON_PERSONALIZED onto AppLovin, Chartboost, Mintegral, Tapjoy and Unity Ads. showConsentForm
 * posts the form's loading to the UI thread.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.dorsatro.herotower2.SmartApplication;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.metadata.MetaData;

/**
 * Process-wide singleton that passes the consent status to each ad network. Every public call does
 * nothing until initialize() has run.
 */
public class AdsConsentManager {
    private boolean initialized = false;
    /**
     * Package-private; each showConsentForm sets it back to null before the new load is posted.
     */
    ConsentForm consentForm = null;

    private static AdsConsentManager instance;

    private AdsConsentManager() {}

    /**
     * The flag is set before requestConsentInfo() because that method returns early while it is
     * false. Synchronized, so the request is issued once.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        requestConsentInfo();
    }

    public void showConsentForm() {
        if (!initialized) {
            return;
        }
        Log.d("AdsConsent", "Show form!");
        // Cleared first, so the field holds no earlier form while the new one is loading.
        consentForm = null;
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            // Posted to the UI thread. If no activity is attached, nothing is posted.
            activity.runOnUiThread(new LoadConsentFormRunnable(this));
        }
    }

    public void requestConsentInfo() {
        if (!initialized) {
            return;
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(
                SmartApplication.getInstance());
        // The request goes out from the calling thread. The listener is given this manager so that
        // its answer can reach it.
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoListener(this));
    }

    /**
     * The lock is the class object; the first call creates the only instance, which is never
     * replaced.
     */
    public static synchronized AdsConsentManager getInstance() {
        if (instance == null) {
            instance = new AdsConsentManager();
        }
        return instance;
    }

    /**
     * Only the two explicit statuses change any setting; every other status leaves all networks as
     * they were. Each network takes the same decision in its own form: a boolean, an inverted
     * restrict flag, an int 1/0, or a string "1"/"0".
     */
    void applyConsentStatus(ConsentStatus consentStatus) {
        if (!initialized) {
            return;
        }
        SmartApplication _appContext = SmartApplication.getInstance();
        // consentStatus must not be null, since a switch on a null enum throws
        // NullPointerException. UNKNOWN falls to default and changes nothing.
        switch (consentStatus)
        {
            case PERSONALIZED:
                AppLovinPrivacySettings.setHasUserConsent(true, _appContext);
                Chartboost.restrictDataCollection(_appContext, false);
                applyUserConsent(true);
                // Mintegral takes the level as an int under the "authority_all_info" key: 1 for
                // personalized, 0 for non-personalized.
                MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(_appContext, "authority_all_info", 1);
                Tapjoy.setUserConsent("1");
                setGdprConsent(true);
                break;
            case NON_PERSONALIZED:
                AppLovinPrivacySettings.setHasUserConsent(false, _appContext);
                Chartboost.restrictDataCollection(_appContext, true);
                applyUserConsent(false);
                MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(_appContext, "authority_all_info", 0);
                Tapjoy.setUserConsent("0");
                setGdprConsent(false);
                break;
            default:
                break;
        }
    }

    private void applyUserConsent(boolean b) {
    }

    /**
     * Unity Ads reads this through MetaData, and the value is stored only by commit().
     */
    private void setGdprConsent(final boolean value) {
        // Built with the application context. A new MetaData is made on every call, so each
        // decision is written on its own.
        MetaData metaData = new MetaData(SmartApplication.getInstance());
        metaData.set("gdpr.consent", value);
        metaData.commit();
    }
}
