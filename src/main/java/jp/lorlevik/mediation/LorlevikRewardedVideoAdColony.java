/*
 * Adapts AdColony rewarded video to the lorlevik ad network adapter contract, driving a small
 * status machine kept in mAdnetworkStatus. load configures AdColony through the shared
 * LorlevikRewardedVideoAdColonyManager singleton, registers mInterstitialListener for this zone
 * and asks for an ad. The manager's callbacks then move the status to LOADED or NOT_DISPLAYABLE
 * and forward events to mListener. show plays the stored ad only in the LOADED state, and
 * AdColonyErrorExt supplies the network-specific code attached to each failure report.
 */
package jp.lorlevik.mediation;

import android.app.Activity;

import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.i;

import java.util.Map;

import jp.lorlevik.fluctsdk.AdError;
import jp.lorlevik.fluctsdk.AdNetworkAdapter;
import jp.lorlevik.fluctsdk.AdRequestOptions;
import jp.lorlevik.fluctsdk.Logger;

/**
 * LorlevikRewardedVideo mediation adapter for AdColony
 */
public class LorlevikRewardedVideoAdColony extends AdNetworkAdapter {
    private static final String NAME = "AdColony";
    private static final String TAG = LorlevikRewardedVideoAdColony.class.getSimpleName();

    private static final String KEY_ALL_ZONE_IDS_PROCESSED = "all_zone_ids_processed";
    private static final String DELIMITER_ALL_ZONE_IDS_PROCESSED = ",";

    /**
     * Set by onRequestFilled and read by show.
     */
    public AdColonyInterstitial mAd = null;
    private final String mZoneId;
    private final String mAppId;
    /**
     * Every zone ID from the comma-separated all_zone_ids_processed extra, passed to the manager
     * when it reconfigures AdColony.
     */
    private final String[] mAllZoneIds;

    /**
     * Logging and AdColony object creation go through these interfaces so the package-private
     * constructor can take replacements; the public constructor supplies defaults backed by Logger
     * and the AdColony constructors.
     */
    private final ILogger mLogger;
    private final ICreator mCreator;

    public LorlevikRewardedVideoAdColony(final Map<String, String> extraParam,
                                      Activity activity,
                                      Boolean debug,
                                      Boolean test,
                                      AdListener2 listener,
                                      AdRequestOptions options) {
        this(
            extraParam,
            activity,
            debug,
            test,
            listener,
            options,
            new ILogger() {
                @Override
                public void warn(String message) {
                    Logger.warn(TAG, message);
                }
            },
            new ICreator() {
                @Override
                public AdColonyAdOptions createEmptyAdOptions() {
                    return new AdColonyAdOptions();
                }

                @Override
                public AdColonyUserMetadata createEmptyUserMetadata() {
                    return new AdColonyUserMetadata();
                }
            });
    }

    /**
     * extraParam must contain all_zone_ids_processed, because its value is split without a null
     * check; "z1,z2" gives two zone IDs. A missing app_id or zone_id leaves that field null.
     */
    LorlevikRewardedVideoAdColony(final Map<String, String> extraParam,
                               Activity activity,
                               Boolean debug,
                               Boolean test,
                               AdListener2 listener,
                               AdRequestOptions options,
                               ILogger logger,
                               ICreator factory) {
        super(extraParam, debug, test, listener, options);
        mLogger = logger;
        mCreator = factory;
        mAdnetworkStatus = AdStatus.NOT_LOADED;

        mAppId = extraParam.get("app_id");
        mZoneId = extraParam.get("zone_id");
        mAllZoneIds = extraParam.get(KEY_ALL_ZONE_IDS_PROCESSED).split(DELIMITER_ALL_ZONE_IDS_PROCESSED);
    }

    @Override
    public String getSdkVersion() {
        return i.f();
    }

    @Override
    public void load(Map<String, String> options, Activity activity) {
        // Nothing in this class sets the status back to NOT_LOADED, so after any failure every
        // later load reports CONFIGURE_FAILED at once.
        if (loadStatus() == AdStatus.NOT_DISPLAYABLE) {
            mListener.onAdLoadFailed(this, AdError.LOAD_FAILED, AdColonyErrorExt.CONFIGURE_FAILED.adnetworkError);
            return;
        }

        // Both LOADING and LOADED end up here, so a second load while one is pending, or after a
        // fill, only logs a warning.
        if (loadStatus() != AdStatus.NOT_LOADED) {
            mLogger.warn("`LorlevikRewardedVideoAdColony#load` was already fired. Do nothing.");
            return;
        }

        // The status becomes LOADING before the manager calls so that a repeated load during the
        // request is rejected by the check above.
        mAdnetworkStatus = AdStatus.LOADING;

        // 必要に応じて AdColony を再設定する
        mgr().reconfigureIfNeeded(mAppId, mAllZoneIds, activity, mDebugMode, mTestMode, mTargeting);

        // The listener must be registered for the zone before the request, because the fill or
        // no-fill result arrives through it; if registration is refused, the adapter is marked
        // NOT_DISPLAYABLE.
        if (!mgr().addListener(mZoneId, mInterstitialListener)) {
            mAdnetworkStatus = AdStatus.NOT_DISPLAYABLE;
            mListener.onAdLoadFailed(this, AdError.WRONG_CONFIGURATION, AdColonyErrorExt.REWARD_LISTENER_SET_FAILED.adnetworkError);
            return;
        }

        AdColonyAdOptions adOptions = createConfiguredAdOptions(mTargeting);

        // On success nothing is reported here; the outcome arrives later through
        // mInterstitialListener.
        if (!mgr().load(mZoneId, adOptions)) {
            mAdnetworkStatus = AdStatus.NOT_DISPLAYABLE;
            mListener.onAdLoadFailed(this, AdError.WRONG_CONFIGURATION, AdColonyErrorExt.REQUEST_INTERSTITIAL_FAILED.adnetworkError);
            return;
        }
    }

    @Override
    public AdStatus loadStatus() {
        return mAdnetworkStatus;
    }

    @Override
    public void show(Activity activity) {
        // Any status other than LOADED, including LOADING, fails at once with
        // PRELOAD_NOT_COMPLETED and leaves the status unchanged.
        if (loadStatus() != AdStatus.LOADED) {
            mListener.onAdError(this, AdError.VIDEO_PLAY_FAILED, AdColonyErrorExt.PRELOAD_NOT_COMPLETED.adnetworkError);
            return;
        }

        if (mAd != null) {
            // A false return from the ad's call marks the adapter NOT_DISPLAYABLE and reports
            // CANT_SHOW; a true return leaves the status LOADED.
            if (!mAd.n()) {
                mAdnetworkStatus = AdStatus.NOT_DISPLAYABLE;
                mListener.onAdError(this, AdError.VIDEO_PLAY_FAILED, AdColonyErrorExt.CANT_SHOW.adnetworkError);
            }
        } else {
            mListener.onAdError(this, AdError.VIDEO_PLAY_FAILED, AdColonyErrorExt.PRELOAD_NOT_COMPLETED.adnetworkError);
        }
    }

    /**
     * Every call goes through the process-wide manager singleton rather than a per-adapter
     * instance.
     */
    private LorlevikRewardedVideoAdColonyManager mgr() {
        return LorlevikRewardedVideoAdColonyManager.getInstance();
    }

    AdColonyAdOptions createConfiguredAdOptions(AdRequestOptions targeting) {
        AdColonyUserMetadata userMetadata = mCreator.createEmptyUserMetadata();
        // Without targeting, the metadata stays empty. Age is passed even when it is 0, unlike the
        // lorlevik request, which drops 0.
        if (targeting != null) {
            userMetadata.a(targeting.getAge());
            String adColonyGender = getAdColonyGenderFromLorlevikGender(targeting.getGender());
            if (adColonyGender != null) userMetadata.a(adColonyGender);
        }

        AdColonyAdOptions adOptions = mCreator.createEmptyAdOptions();
        adOptions.a(false);
        adOptions.b(false);
        adOptions.setUserMetadata(userMetadata);

        return adOptions;
    }

    /**
     * Only MALE and FEMALE map to AdColony gender strings. Any other value, or null, yields null,
     * and the caller then leaves gender unset in the metadata.
     */
    private static String getAdColonyGenderFromLorlevikGender(AdRequestOptions.Gender lorlevikGender) {
        if (lorlevikGender != null) {
            switch (lorlevikGender) {
                case MALE:
                    return "male";
                case FEMALE:
                    return "female";
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Callbacks from the manager for this adapter's zone. Where a callback changes the status, it
     * does so before notifying mListener, so a listener that reacts by calling load or show sees
     * the new state.
     */
    final LorlevikRewardedVideoAdColonyManager.IListener mInterstitialListener = new LorlevikRewardedVideoAdColonyManager.IListener() {
        @Override
        public void onRequestNotFilled() {
            mAdnetworkStatus = AdStatus.NOT_DISPLAYABLE;
            mListener.onAdLoadFailed(LorlevikRewardedVideoAdColony.this, AdError.NO_ADS, AdColonyErrorExt.NOT_FILLED.adnetworkError);
        }

        @Override
        public void onOpened() {
            // One AdColony open event is reported to mListener as both opened and started.
            mListener.onAdOpened(LorlevikRewardedVideoAdColony.this);
            mListener.onAdStarted(LorlevikRewardedVideoAdColony.this);
        }

        @Override
        public void onClosed() {
            mListener.onAdClosed(LorlevikRewardedVideoAdColony.this);
        }

        @Override
        public void onReward() {
            mListener.onAdRewarded(LorlevikRewardedVideoAdColony.this);
        }

        @Override
        public void onExpiring() {
            // 期限が切れました。復活させたい場合は再度リクエストを行なってください。
            mAdnetworkStatus = AdStatus.NOT_DISPLAYABLE;
            mListener.onAdError(LorlevikRewardedVideoAdColony.this, AdError.EXPIRED, AdColonyErrorExt.EXPIRING.adnetworkError);
        }

        @Override
        public void onClicked() {
            mListener.onAdClicked(LorlevikRewardedVideoAdColony.this);
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // mAd and LOADED are set before onAdLoaded so that a show call made from inside that
            // callback finds a playable ad.
            mAd = ad;
            mAdnetworkStatus = AdStatus.LOADED;
            mListener.onAdLoaded(LorlevikRewardedVideoAdColony.this);
        }
    };

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Each constant carries the string sent as the adnetworkError detail alongside the generic
     * AdError.
     */
    enum AdColonyErrorExt {
        NOT_FILLED("NOT_FILLED"),
        EXPIRING("-2"),
        CONFIGURE_FAILED("CONFIGURE_FAILED"),
        REWARD_LISTENER_SET_FAILED("REWARD_LISTENER_SET_FAILED"),
        REQUEST_INTERSTITIAL_FAILED("REQUEST_INTERSTITIAL_FAILED"),
        PRELOAD_NOT_COMPLETED("PRELOAD_NOT_COMPLETED"),
        CANT_SHOW("CANT_SHOW");

        public final String adnetworkError;

        AdColonyErrorExt(String error) {
            adnetworkError = error;
        }
    }

    interface ILogger {
        void warn(String message);
    }

    interface ICreator {
        AdColonyAdOptions createEmptyAdOptions();

        AdColonyUserMetadata createEmptyUserMetadata();
    }
}
