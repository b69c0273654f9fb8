/*
 * Gathers the Java-side services a native game layer needs into one lazily created singleton:
 * device and build queries, storage permission, sharing, many ad networks, analytics events and
 * local notifications. Most methods forward to the singleton of a manager class, or post a
 * runnable to the current activity's UI thread, so they depend on SmartApplication supplying the
 * application and, for UI work, a current activity. Results flow back to native code through the
 * static native methods declared near the end, and boolean flags stored here let callers switch
 * some of those callbacks on or off. initInstance must run once before getADID is useful, and the
 * activity lifecycle and permission and activity results must be forwarded to the matching methods
 * here.
 */
package com.dorsatro.gameengine;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ad.promo.dialog.AdDialog;

import com.dorsatro.herotower2.GameShare;
import com.dorsatro.herotower2.R;
import com.dorsatro.herotower2.SmartApplication;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.igaworks.v2.abxExtensionApi.AbxCommon;
import com.igaworks.v2.core.AdBrixRm;
import com.tenjin.android.TenjinSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class CommonFunction {
    
    /**
     * Sole instance, created on first getInstance call; AdvertisingIdTask also writes through it,
     * so it must exist before that task finishes.
     */
    private static CommonFunction _instance = null;
    private FrameLayout _adsFrameLayout = null;
    private static final String TAG = "CommonFunction";

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult matches the returned
     * code against them, and only the read code has a case there.
     */
    private final int REQUEST_READ_EXTERNAL_STORAGE = 1001;
	private final int REQUEST_WRITE_EXTERNAL_STORAGE = 1002;
    
    /**
     * Set at the end of initInstance so repeated calls skip the manager setup and a second
     * advertising ID lookup.
     */
    private boolean _inited = false;
    
    private CommonFunction() {
        
    }
    
    /**
     * Shared-preferences key under which the last fetched ID is cached between launches.
     */
    private final String KEY_ADID = "ADID";
    /**
     * Starts empty; filled from the cache in initInstance, then replaced when AdvertisingIdTask
     * completes on the main thread.
     */
    private String GAID = "";
    
    /**
     * Synchronized together with the _inited check so two threads calling at once cannot both run
     * the setup.
     */
    public synchronized void initInstance() {
        
        if (_inited) {
            return;
        }
        
        // Download and notification managers are set up first, before any of the pass-through
        // methods below use them.
        ApkxDownloadManager.getInstance().initialize();
        NotificationCenter.getInstance().init();
        
        // Loads the value cached by a previous launch so getADID returns something at once, before
        // the background lookup has finished.
        GAID = PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance()).getString(KEY_ADID, "");
        // The lookup blocks, so it runs off the main thread; its result overwrites both GAID and
        // the cache, even when that result is empty.
        new AdvertisingIdTask().execute();
        
        _inited = true;
    }
    
    /**
     * Lazy creation under the class lock; initInstance is a separate step and is not run here.
     */
    public static synchronized CommonFunction getInstance() {
        if (_instance == null) {
            _instance = new CommonFunction();
        }
        
        return _instance;
    }
    
    /**
     * Reads the boolean "china_build" from the manifest's application meta-data; an absent key
     * gives false, and a failed package lookup is logged and also gives false.
     */
    public boolean isChinaRelease() {
        boolean isChinaBuild = false;
        
        try {
            ContextWrapper con = SmartApplication.getInstance();
            ApplicationInfo appInfo = con.getPackageManager().getApplicationInfo(con.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            isChinaBuild = metaData.getBoolean("china_build", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return isChinaBuild;
    }
    
    /**
     * Same lookup as isChinaRelease but for the "trial_build" meta-data key, with false as the
     * default.
     */
    public boolean isTrialRelease() {
        boolean isChinaBuild = false;
        
        try {
            ContextWrapper con = SmartApplication.getInstance();
            ApplicationInfo appInfo = con.getPackageManager().getApplicationInfo(con.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            isChinaBuild = metaData.getBoolean("trial_build", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return isChinaBuild;
    }
    
    /**
     * Matches by substring, not equality: with uri "game", a package named "com.foo.game.free"
     * counts as installed, and an empty uri matches the first package listed. The scan stops at
     * the first hit.
     */
    public boolean isAppInstalled(String uri) {
        
        PackageManager pm = SmartApplication.getInstance().getPackageManager();
        boolean installed = false;
        
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if ((packageInfo.packageName).contains(uri)) {
                installed = true;
                break;
            }
        }
        
        return installed;
    }
    
    /**
     * Both expansion-file calls hand off to ApkxDownloadManager; download progress reaches native
     * code through the download callbacks declared below.
     */
    public boolean checkExpansionFiles() {
        return ApkxDownloadManager.getInstance().hasObbFile();
    }
    
    public void downloadExpansionFiles() {
        ApkxDownloadManager.getInstance().startDownload();
    }
    
    public String getOSVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }
    
    /**
     * Returns whatever GAID holds at call time: the cached value, the fresh lookup result, or
     * empty if neither exists or tracking is limited.
     */
    public String getADID() {
        Log.i(TAG, "getIDFA: " + GAID);
        return GAID;
    }
    
    /**
     * Caps the model string at 25 characters: a 30-character model returns its first 25, while a
     * 25-character one passes through unchanged.
     */
    public String getModelName() {
        if (Build.MODEL.length() >= 25) {
            return Build.MODEL.substring(0, 25);
        } else {
            return Build.MODEL;
        }
    }
    
    /**
     * Converts total device RAM from bytes to whole mebibytes, truncating: 3,221,225,472 bytes /
     * 1,048,576 gives 3072.
     */
    public int getMemorySize() {
        ActivityManager activityManager = (ActivityManager)SmartApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        
        return (int)(memInfo.totalMem / (1024 * 1024));
    }
    
    /**
     * Masks out the size bits of screenLayout; large and xlarge screens count as tablets, while
     * normal and small ones give false.
     */
    public boolean isTablet() {
        int screenSize = SmartApplication.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * These flag pairs only store and return a value; in this class only the permission flag is
     * read, by onRequestPermissionsResult, to decide whether to call onPermissionUpdated.
     */
    public void setPermissionCallback(boolean pcb) {
        _permissionCallback = pcb;
    }
    
    public boolean getPermissionCallback() {
        return _permissionCallback;
    }
    
    public void setCommonCallback(boolean cb) {
        _commonCallback = cb;
    }
    
    public boolean getCommonCallback() {
        return _commonCallback;
    }
    
    public void setDownloadCallback(boolean cb) {
        _downloadCallback = cb;
    }
    
    public boolean getDownloadCallback() {
        return _downloadCallback;
    }
    
    public void setNetworkCallback(boolean cb) {
        _networkCallback = cb;
    }
    
    public boolean getNetworkCallback() {
        return _networkCallback;
    }
    
    /**
     * True only when an active network exists and reports connected or connecting; no active
     * network gives false. It needs a non-null current activity to reach the service.
     */
    public boolean isNetworkAvailable() {
        
        ConnectivityManager connectivityManager = (ConnectivityManager)SmartApplication.getInstance().getCurrentActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        
        return connectivityManager.getActiveNetworkInfo() != null &&
        connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    
    public void checkNetworkConnection(String url) {
        
    }
    
    /**
     * Checks the grant state against the application context, so it works without an activity.
     */
    public boolean checkPermissionReadExternal() {
        int permCheck = ContextCompat.checkSelfPermission(SmartApplication.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return (permCheck == PackageManager.PERMISSION_GRANTED);
    }
    
    /**
     * Shows the system prompt only when an activity is current; otherwise the request is dropped,
     * and the answer arrives later in onRequestPermissionsResult with code 1001.
     */
    public void grantPermissionReadExternal() {
        final Activity activity = SmartApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            String[] PERMISSIONS_READ_EXTERNAL_STORAGE =
                    {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    };

            // Prompt the user for read access
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_READ_EXTERNAL_STORAGE,
                    REQUEST_READ_EXTERNAL_STORAGE
            );
        }
    }
    
    /**
     * All activity results go to GameShare, which can then pick out those of its own share
     * intents.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameShare.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty grantResults, which happens when the prompt is interrupted, is ignored. Only the
     * first result is read because grantPermissionReadExternal asks for a single permission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            // We have requested permission for read external
            switch (requestCode) {
                case REQUEST_READ_EXTERNAL_STORAGE: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (getPermissionCallback()) {
                            onPermissionUpdated(0, true);
                        }
                    }
                    else {
                        // On denial native code is told first, if the flag allows, and only then
                        // is the settings hint considered.
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            if (getPermissionCallback()) {
                                onPermissionUpdated(0, false);
                            }

							// After a denial, a false rationale means the system will not show the
							// prompt again, so the user is pointed to the settings hint instead.
							if (!ActivityCompat.shouldShowRequestPermissionRationale(SmartApplication.getInstance().getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {

								// Setting permission never ask again
								showNoPremissionDialog(R.string.setting_permission_hint);
							}
                        }
                    }
                    break;
                }
            }
        }
    }

	/**
	 * Any status other than SUCCESS, including ones the user could repair, counts as unavailable.
	 */
	public boolean isGoogleApiAvailable() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(SmartApplication.getInstance());

		return resultCode == ConnectionResult.SUCCESS;
	}
    
    public void onStart() {
    }
    
    /**
     * Only the download manager needs resume and stop notices; onStart and onPause have nothing to
     * do.
     */
    public void onResume() {
        ApkxDownloadManager.getInstance().onResume();
    }

    public void onPause() {
    }

    public void onStop() {
        // Marks the session as ended when the activity stops, unless setAppSessionLock has frozen
        // the value.
        setAppSession(false);
        
        ApkxDownloadManager.getInstance().onStop();
    }

    /**
     * Releases four ad managers when the activity is destroyed; the other managers used in this
     * class are not touched here.
     */
    public void onDestroy() {
        AdsManager.getInstance().destroy();
        AdBannerHost.getInstance().destroy();

        ImobileAdManager.getInstance().destroyActivity();
        NendAds.getInstance().destroy();
    }
    
    /**
     * Null until an AID runnable sets it; initAID acts only while it is null and the show and
     * loading calls act only once it is set.
     */
    AdDialog _aidSdkController = null;

    /**
     * Builds and shows the dialog on the UI thread through ConfirmDialogRunnable, which receives
     * the callback string along with the button texts; with no current activity nothing happens.
     */
    public void showAlert(String title, String message, String positive, String negative, String callback) {

        final Activity activity = SmartApplication.getInstance().getCurrentActivity();

        if (activity != null) {
			activity.runOnUiThread(new ConfirmDialogRunnable(this, activity, title, message, positive, negative, callback));
        }
    }

    /**
     * Prevents a second AdDialog setup once a controller exists; the runnable gets this instance
     * and the media code.
     */
    public void initAID(String mediaCode) {
        if (_aidSdkController == null) {
            final Activity activity = SmartApplication.getInstance().getCurrentActivity();

            if (activity != null) {
				activity.runOnUiThread(new InitAidSdkRunnable(this, mediaCode, activity));
            }
        }
    }

    /**
     * Posts ExitAidSdkRunnable, the runnable that shows the dialog, only after initAID has
     * produced a controller.
     */
    public void showAIDDialog() {
        if (_aidSdkController != null) {
            final Activity activity = SmartApplication.getInstance().getCurrentActivity();

            if (activity != null) {
				activity.runOnUiThread(new ExitAidSdkRunnable(this));
            }
        }
    }

    /**
     * Loading start and stop follow the same rule: silently skipped until the controller exists or
     * when no activity is current.
     */
    public void startAIDLoading() {
        if (_aidSdkController != null) {
            final Activity activity = SmartApplication.getInstance().getCurrentActivity();

            if (activity != null) {
                activity.runOnUiThread(new StartAidSdkLoadingRunnable(this));
            }
        }
    }
    
    public void stopAIDLoading() {
        if (_aidSdkController != null) {
            final Activity activity = SmartApplication.getInstance().getCurrentActivity();

            if (activity != null) {
                activity.runOnUiThread(new StopAidSdkLoadingRunnable(this));
            }
        }
    }
    
    public void initGameShare() {
        GameShare.getInstance().init();
    }
    
    /**
     * When a margin is given, the screenshot file is cropped from the bottom and written back over
     * itself as PNG before being handed to GameShare.
     */
    public void setGameShareInfo(final String title, final String subject, final String targetUrl, final String filename, final int margin) {

        // A margin of -1 or a blank filename skips the crop and passes the file on unchanged.
        if (margin != -1 && filename != null && !filename.trim().equals("") && !filename.isEmpty()) {
            Bitmap source = BitmapFactory.decodeFile(filename);
            // Removes margin plus 80 pixels from the bottom: a 1280-pixel-high capture with margin
            // 100 keeps rows 0 to 1099, a height of 1100.
            Bitmap bmOverlay = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight() - margin - 80);
            File captureFile = new File(filename);
            try {
                FileOutputStream captureStream = new FileOutputStream(captureFile);
                bmOverlay.compress(Bitmap.CompressFormat.PNG, 100, captureStream);
                captureStream.flush();
                captureStream.close();

                source.recycle();
                bmOverlay.recycle();
            }
            catch (Exception ignore) {
            }
        }

        // Runs in every case, so the share info is set whether or not the crop happened or
        // succeeded.
        GameShare.getInstance().setShareInfo(title, subject, targetUrl, filename);
    }

    public void showGameShare() {
        GameShare.getInstance().show();
    }

    public void showGameShareMail(final String filename, final String title, final String message) {
        GameShare.getInstance().showMail(filename, title, message);
    }

    /**
     * These per-network share entry points and the loading indicator calls do nothing; only the
     * general share and mail paths go through GameShare.
     */
    public void showGameShareLine() {
        // Empty
    }

    public void showGameShareFacebook() {
       // Empty
    }
    
    public void showGameShareTwitter() {
       // Empty
    }

    public void showGameShareWeibo() {
       // Empty
    }

    public void showGameShareInstagram() {
      // Empty
    }

    public void initLoadingIndicator() {
       // Empty
    }

    public void showLoadingIndicator(String title) {
       // Empty
    }

    public void hideLoadingIndicator() {
       // Empty
    }
    
    /**
     * The AppLovin entry points are empty and both readiness checks return false, so a caller that
     * checks readiness first never reaches a show call.
     */
    public boolean isAppLovinVideoReady() {
        return false;
    }
    
    public boolean isAppLovinInterstitialReady() {
        return false;
    }
    
    public void initAppLovin() {
    
    }
    
    public void createAppLovinBanner(int index, float x, float y, float w, float h, float l, float r, float t, float b) {
        
    }
    
    public void hideAppLovinBanner(int index) {
        
    }
    
    public void showAppLovinBanner(final int index) {
       // Empty
    }

    public void createAppLovinInterstitial(Boolean reward) {
    
    }

    public void showAppLovinInterstitial(final boolean isRewardType) {
       // Empty
    }

    public void createAppLovinVideo() {
    
    }
    
    public void showAppLovinVideo() {
       // Empty
    }
    
    /**
     * The lock freezes _appSession: while it is true, every setAppSession call, including the one
     * in onStop, leaves the value as it was.
     */
    private boolean _appSessionLock = false;
    private boolean _appSession = true;
    
    public void setAppSessionLock(boolean appSessionLocked) {
        _appSessionLock = appSessionLocked;
    }
    
    /**
     * Ignored while locked; otherwise stores the flag that getAppSession reports.
     */
    public void setAppSession(boolean appSession) {
        if (_appSessionLock) return;
        
        _appSession = appSession;
    }
    
    public boolean getAppSession() {
        return _appSession;
    }
    
    /**
     * Needs the activity and the application's frame layout, so it should run after both exist.
     */
    public void initAdExchange() {
        final Activity activity = SmartApplication.getInstance().getCurrentActivity();
        
        AdExchangeManager.getInstance().init(activity, SmartApplication.getInstance().getFrameLayout());
    }
    
    /**
     * Passes design-space placement and both reference and real screen sizes through unchanged;
     * scaling to the real screen happens inside AdExchangeManager.
     */
    public void createAdExchangeBanner(final int index, final String bannerKey, final float x, final float y, final
    float width, final float height, final float refWidth, final float refHeight, final float screenWidth, final float screenHeight, boolean medium) {
        AdExchangeManager.getInstance().addBanner(index, bannerKey, x, y, width, height, refWidth, refHeight, screenWidth, screenHeight, medium);
    }
    
    public void showAdExchangeBanner(final int index) {
        AdExchangeManager.getInstance().showBanner(index);
    }
    
    public void hideAdExchangeBanner(final int index) {
        AdExchangeManager.getInstance().hideBanner(index);
    }
    
    public boolean isAdExchangeInterstitialReady(final String adExchangeMediaCode) {
        return AdExchangeManager.getInstance().isInterstitialReady(adExchangeMediaCode);
    }
    
    /**
     * showOnFail is forwarded as is; what a failed load does with it is decided by
     * AdExchangeManager.
     */
    public void createAdExchangeInterstitial(final String adExchangeMediaCode, boolean showOnFail) {
        AdExchangeManager.getInstance().loadInterstitial(adExchangeMediaCode, showOnFail);
    }
    
    public void showAdExchangeInterstitial(final String adExchangeMediaCode, final boolean isRewardType) {
        AdExchangeManager.getInstance().showInterstitial(adExchangeMediaCode, isRewardType);
    }
    
    /**
     * The spot calls below key each spot by its ID string.
     */
    public void initImobile(final String adImobilePublisherId, final String adImobileMediaId) {
        ImobileAdManager.getInstance().init(adImobilePublisherId, adImobileMediaId);
    }
    
    public void createImobile(final String adImobileInterstitialSpotId, final boolean isRewardType) {
        ImobileAdManager.getInstance().addSpot(adImobileInterstitialSpotId, isRewardType);
    }
    
    public boolean isImobileReady(final String adImobileSpotId) {
        return ImobileAdManager.getInstance().isSpotReady(adImobileSpotId);
    }
    
    /**
     * Showing is done by marking the spot active along with its reward type.
     */
    public void showImobile(final String adImobileSpotId, final boolean isRewardType) {
        ImobileAdManager.getInstance().setSpotActive(adImobileSpotId, isRewardType);
    }
    
    public void initAdGeneration() {
        AdBannerHost.getInstance().init();
    }
    
    public void createAdGenerationBanner(int index, String bannerId, final float x, final float y, final float w, final float h, final float refWidth, final float refHeight, final float
    screenWidth, final float screenHeight, boolean isDebugMode) {
        AdBannerHost.getInstance().createBanner(index, bannerId, x, y, w, h, refWidth, refHeight, screenWidth, screenHeight, isDebugMode);
    }
    
    public void showAdGenerationBanner(final int index) {
        AdBannerHost.getInstance().showBanner(index);
    }
    
    public void hideAdGenerationBanner(final int index) {
        AdBannerHost.getInstance().hideBanner(index);
    }
    
    /**
     * Stored only; this class does not read the interstitial or video flags itself.
     */
    public void setInterstitialCallback(boolean cb) {
        _interstitialCallback = cb;
    }
    
    public boolean getInterstitialCallback() {
        return _interstitialCallback;
    }
    
    /**
     * Consent setup, refresh and form display all go to AdsConsentManager, in that order of use.
     */
    public void initAdsConsent() {
        AdsConsentManager.getInstance().initialize();
    }

    public void updateAdsConsentInfo() {
        AdsConsentManager.getInstance().requestConsentInfo();
    }

    public void showAdsConsentForm() {
        AdsConsentManager.getInstance().showConsentForm();
    }
    
    public void initUnion(final String adUnionId) {
        UnionAdManager.getInstance().init(adUnionId);
    }

    public boolean isUnionVideoReady() {
        return UnionAdManager.getInstance().isVideoReady();
    }
    
    /**
     * Ready when either the plain interstitial or the interstitial video is loaded, which matches
     * the cases showUnionInterstitial can serve.
     */
    public boolean isUnionInterstitialReady() {
        return UnionAdManager.getInstance().isInterstitialReady() || UnionAdManager.getInstance().isInterstitialVideoReady();
    }
    
    public void initNend() {
        NendAds.getInstance().init();
    }

    /**
     * Nend spot IDs arrive as strings: "12" becomes 12, while a non-numeric ID is logged and no ad
     * is created.
     */
    public void createNendInterstitial(final String nendAdKey, final String nendAdSpotId) {
        try {
            NendAds.getInstance().createInterstitial(nendAdKey, Integer.parseInt(nendAdSpotId));
        } catch (NumberFormatException e) {
            Log.d(TAG, "createNendInterstitial failed, spotId is not vaild.");
        }
    }

    /**
     * A non-numeric spot ID is not an error here; readiness is asked for spot -1 instead.
     */
    public boolean isNendFullBoardReady(final String nendAdSpotId) {
        try {
            return NendAds.getInstance().isFullBoardReady(Integer.parseInt(nendAdSpotId));
        } catch (NumberFormatException e) {
            return NendAds.getInstance().isFullBoardReady(-1);
        }
    }

    public void createNendFullBoard(final String nendAdKey, final String nendAdSpotId, final boolean isNendReward) {
        try {
            NendAds.getInstance().createFullBoard(nendAdKey, Integer.parseInt(nendAdSpotId), isNendReward);
        } catch (NumberFormatException e) {
            Log.d(TAG, "createNendFullBoard failed, spotId is not vaild.");
        }
    }
    
    public void showNendInterstitial() {
        NendAds.getInstance().showInterstitial();
    }

    public void showNendFullBoard(final String nendAdSpotId, final boolean isNendReward) {
        try {
            NendAds.getInstance().showFullBoard(Integer.parseInt(nendAdSpotId), isNendReward);
        } catch (NumberFormatException e) {
            Log.d(TAG, "showNendFullBoard failed, spotId is not vaild.");
        }
    }

    public boolean isNendInterstitialVideoReady(final String nendAdSpotId) {
        try {
            return NendAds.getInstance().isInterstitialVideoReady(Integer.parseInt(nendAdSpotId));
        } catch (NumberFormatException e) {
            return NendAds.getInstance().isInterstitialVideoReady(-1);
        }
    }

    /**
     * Both spot IDs are parsed before the call, so if either one is not a number nothing is
     * created.
     */
    public void createNendInterstitialVideo(final String nendAdKey, final String nendAdSpotId, final String nendAdKey2, final String nendAdSpotId2, final boolean isReward) {
        try {
            NendAds.getInstance().createInterstitialVideo(nendAdKey, Integer.parseInt(nendAdSpotId), nendAdKey2, Integer.parseInt(nendAdSpotId2), isReward);
        } catch (NumberFormatException e) {
            Log.d(TAG, "createInterstitialVideo failed, spotId is not vaild.");
        }
    }

    public void showNendInterstitialVideo(final String nendAdSpotId, final boolean isReward) {
        try {
            NendAds.getInstance().showInterstitialVideo(Integer.parseInt(nendAdSpotId), isReward);
        } catch (NumberFormatException e) {
            Log.d(TAG, "showNendInterstitialVideo failed, spotId is not vaild.");
        }
    }
    
    /**
     * The Yomob methods do nothing and isYomobVideoReady always returns false.
     */
    public void initYomob(final String yomobAppKey) {
       // Empty
    }

    public void createYomobVideo(final String yomobVideo) {
    
    }

    public void showYomobVideo() {
         // Empty
    }

    public boolean isYomobVideoReady() {
        return false;
    }

    public void showYomobTestView() {
         // Empty
    }
    
    /**
     * AdsManager also receives the reward video, banner and interstitial calls below; the test
     * suite and native ad calls do nothing.
     */
    public void initAdmob(final String adAdmobId) {
        AdsManager.getInstance().initialize(adAdmobId);
    }
    
    public void showAdMobTestSuite(final String adMobDeviceTestId) {
       // Empty
    }
    
    public void createAdmobVideo(final String adAdmobVideo) {
        AdsManager.getInstance().initRewardVideo(adAdmobVideo);
    }
    
    public void showAdmobVideo() {
        AdsManager.getInstance().showRewardVideo();
    }
    
    public boolean isAdmobVideoReady() {
        return AdsManager.getInstance().isRewardVideoReady();
    }

    public void createAdmobNative() {
      // Empty
    }

    public void createAdmobBanner(final int index, final String bannerId, final float x, final float y, final float w, final float h,
            final float refWidth, final float refHeight, final float screenWidth, final float screenHeight, final boolean largeBanner) {
        AdsManager.getInstance().addBannerAd(index, bannerId, x, y, w, h, refWidth, refHeight, screenWidth, screenHeight, largeBanner);
    }
    
    public void showAdmobBanner(final int index) {
        AdsManager.getInstance().showBanner(index);
    }

    public void hideAdmobBanner(final int index) {
        AdsManager.getInstance().hideBanner(index);
    }

    public boolean isAdmobInterstitialReady(final String adAdmobInterstitialId) {
        return AdsManager.getInstance().isInterstitialReady(adAdmobInterstitialId);
    }

    public void createAdmobInterstitial(final String adAdmobInterstitialId, final boolean isRewardType) {
        AdsManager.getInstance().addInterstitialAd(adAdmobInterstitialId, isRewardType);
    }

    public void showAdmobInterstitial(final String adAdmobInterstitialId, final boolean isRewardType) {
        AdsManager.getInstance().showInterstitial(adAdmobInterstitialId, isRewardType);
    }

    /**
     * Pauses and resumes only four managers; Union, Nend, AdLoader and AdManager are not included.
     */
    public void pauseAdsLoading() {
        AdsManager.getInstance().pauseLoading();
        AdBannerHost.getInstance().pauseLoading();
        ImobileAdManager.getInstance().pauseLoading();
        AdExchangeManager.getInstance().pauseLoading();
    }
    
    public void resumeAdsLoading() {
        AdsManager.getInstance().resumeLoading();
        AdBannerHost.getInstance().resumeLoading();
        ImobileAdManager.getInstance().resumeLoading();
        AdExchangeManager.getInstance().resumeLoading();
    }
    
    public void initNetworkTools() {
      
    }
    
    /**
     * Fetches the Tenjin instance for the current activity on every call, then records the named
     * event.
     */
    public void tenjinEventWithName(String event) {
        TenjinSDK tenjin = TenjinSDK.getInstance(SmartApplication.getInstance().getCurrentActivity(), "YOUR_TENJIN_API_KEY");
        tenjin.eventWithName(event);
    }
    
    public void tenjinIAPTracking(String currencyCode, float price, String productName, String transactionId, String productId) {
        final Activity activity = SmartApplication.getInstance().getCurrentActivity();
        TenjinSDK tenjin = TenjinSDK.getInstance(activity, "YOUR_TENJIN_API_KEY");
        // Every purchase is reported with a quantity of 1 at the given unit price.
        tenjin.transaction(currencyCode, productName, 1, price, transactionId, productId);
    }

    /**
     * Logs the name first, then sends it as an AdBrix event.
     */
    public void adBrixRetention(final String saveName) {
        Log.d("AdBrix", "retention:" + saveName);
        AdBrixRm.event(saveName);
    }
    
    /**
     * The product model takes titleJson as its product ID and profileId as its product name;
     * cartignId becomes the purchase's order ID.
     */
    public void adBrixIAPTracking(String cartignId, String titleJson, String profileId, float price, String currencyCode) {
        boolean iapEnable = false;
        AdBrixRm.Currency cy = AdBrixRm.Currency.US_USD;
        
        // Matching uses contains and the first hit wins, so "KRW" or "xKRW" both select the won.
        if (currencyCode.contains("KRW")) {
            cy = AdBrixRm.Currency.KR_KRW;
            iapEnable = true;
        } else if (currencyCode.contains("JPY")) {
            cy = AdBrixRm.Currency.JP_JPY;
            iapEnable = true;
        } else if (currencyCode.contains("EUR")) {
            cy = AdBrixRm.Currency.EU_EUR;
            iapEnable = true;
        } else if (currencyCode.contains("GBP")) {
            cy = AdBrixRm.Currency.UK_GBP;
            iapEnable = true;
        } else if (currencyCode.contains("CNY")) {
            cy = AdBrixRm.Currency.CN_CNY;
            iapEnable = true;
        } else if (currencyCode.contains("TWD")) {
            cy = AdBrixRm.Currency.TW_TWD;
            iapEnable = true;
        } else if (currencyCode.contains("HKD")) {
            cy = AdBrixRm.Currency.HK_HKD;
            iapEnable = true;
        }
    
        // Any code outside the seven listed, "USD" among them, returns here and nothing is
        // reported.
        if (!iapEnable) return;
    
        AdBrixRm.CommerceProductModel cpm = new AdBrixRm.CommerceProductModel()
                .setProductID(titleJson)
                .setProductName(profileId)
                .setQuantity(1).setDiscount(0.0)
                .setCurrency(cy);
        
        ArrayList<AdBrixRm.CommerceProductModel> pm = new ArrayList<AdBrixRm.CommerceProductModel>();
        pm.add(cpm);
        
        AbxCommon common = AdBrixRm.Common;
        // Sends one purchase with no discount and no delivery charge, with the price as the sales
        // figure and mobile payment as the method.
        AbxCommon.purchase(cartignId, pm, 0.0, price, AdBrixRm.CommercePaymentMethod.MobilePayment);
    }

    /**
     * Country part of the default locale, as set on the device.
     */
    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /**
     * All notification calls pass straight to NotificationCenter, which initInstance set up.
     */
    public void scheduleNotification(String identifier, String message, int minutes, int seconds, boolean dropSeconds, int repeatMinutes) {
        NotificationCenter.getInstance().scheduleNotification(identifier, message, minutes, seconds, dropSeconds, repeatMinutes);
    }

    public boolean isNotificationScheduled(String identifier) {
        return NotificationCenter.getInstance().isNotificationScheduled(identifier);
    }

    public boolean checkNotificationsPermission() {
        return NotificationCenter.getInstance().checkNotificationsPermission();
    }

    public void cancelNotification(String identifier) {
        NotificationCenter.getInstance().cancelNotification(identifier);
    }

    public void cancelAllNotifications() {
        NotificationCenter.getInstance().cancelAllNotifications();
    }

    public boolean registerNotifications() {
        return NotificationCenter.getInstance().registerNotifications();
    }

    public void unregisterNotifications() {
        NotificationCenter.getInstance().unregisterNotifications();
    }

    public String getScheduledNotifications() {
        return NotificationCenter.getInstance().getScheduledNotifications();
    }

    public List<Pair<String, String>> getNotificationList() {
        return NotificationCenter.getInstance().getNotificationList();
    }

    /**
     * Unix time in whole seconds, truncating: 1,500 ms becomes 1.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis() / 1000L;
    }
    
    /**
     * Package name and version come from Cocos2dxHelper rather than from PackageManager.
     */
    public String getPackageName() {
        return Cocos2dxHelper.getCocos2dxPackageName();
    }

    public String getPackageVersion() {
        return Cocos2dxHelper.getVersion();
    }
    
    /**
     * The Mintegral methods all forward to AdLoader; banners are addressed by position index.
     */
    public void showMintegralBanner(final int pos) {
        AdLoader.getInstance().showBanner(pos);
    }
    
    public void hideMintegralBanner(final int pos) {
        AdLoader.getInstance().hideBanner(pos);
    }
    
    public void initMintegral(final String appId, final String appKey) {
        AdLoader.getInstance().init(appId, appKey);
    }
    
    public void createMintegralBanner(final int pos, final String bannerId, final float anchorX, final float anchorY, final float widthDp,
            final float heightDp, final float designScreenWidth, final float designScreenHeight, final float screenWidth, final float screenHeight) {
        AdLoader.getInstance().createBanner(pos, bannerId, anchorX, anchorY, widthDp, heightDp, designScreenWidth, designScreenHeight, screenWidth, screenHeight);
    }
    
    public boolean isMintegralInterstitialReady() {
        return AdLoader.getInstance().isInterstitialReady();
    }
    
    public boolean isMintegralVideoReady() {
        return AdLoader.getInstance().isVideoReady();
    }
    
    public void createMintegralInterstitial(final String placementId, final String interstitialId, boolean isDebugMode) {
        AdLoader.getInstance().createInterstitial(placementId, interstitialId, isDebugMode);
    }
    
    public void showMintegralInterstitial(boolean isRewardType) {
        AdLoader.getInstance().showInterstitial(isRewardType);
    }
    
    public void createMintegralVideo(final String videoId) {
        AdLoader.getInstance().createVideo(videoId);
    }
    
    public void showMintegralVideo() {
        AdLoader.getInstance().showVideo();
    }
    
    /**
     * The Lorlevik methods forward to AdManager; showing an interstitial is done by setting its
     * reward type for the spot.
     */
    public void initLorlevik() {
        AdManager.getInstance().initialize();
    }
    
    public void createInterstitialLorlevik(final String interstitialSpotId, boolean rewardable) {
        AdManager.getInstance().addInterstitial(interstitialSpotId, rewardable);
    }
    
    public boolean isInterstitialLorlevikReady(String interstitialSpotId) {
        return AdManager.getInstance().isInterstitialReady(interstitialSpotId);
    }
    
    public void showInterstitialLorlevik(String interstitialSpotId, boolean isRewardType) {
        AdManager.getInstance().setInterstitialReward(interstitialSpotId, isRewardType);
    }
    
    public void createVideoLorlevik(final String videoSpotId, final String placementId) {
        AdManager.getInstance().initLorlevikVideo(videoSpotId, placementId);
    }
    
    public boolean isVideoLorlevikReady() {
        return AdManager.getInstance().isLorlevikVideoReady();
    }
    
    public void showVideoLorlevik() {
        AdManager.getInstance().showLorlevikVideo();
    }
    
    public void setVideoCallback(boolean cb) {
        _videoCallback = cb;
    }
    
    public boolean getVideoCallback() {
        return _videoCallback;
    }
    
    /**
     * The Adfurikun methods are empty and their readiness checks always return false.
     */
    public void createAdfurikunVideo(final String videoSpotId) {
    
    }
    
    public boolean isAdfurikunVideoReady() {
        return false;
    }
    
    public void showAdfurikunVideo() {
    
    }
    
    public void createAdfurikunInterstitial(final String interstitialSpotId, final boolean rewardType) {
    
    }
    
    public boolean isAdfurikunInterstitialReady(final String interstitialSpotId) {
        return false;
    }
    
    public void showAdfurikunInterstitial(final String interstitialSpotId, final boolean rewardType) {
    
    }
    
    public void createAdfurikunNativeVideo(final String unitId, final float w, final float h, final float t, final
    float l, final float b, final float r, final float y, final float x) {
    
    }
    
    public void hideAdfurikunNativeVideo() {
    
    }
    
    public void showAdfurikunNativeVideo() {
    
    }
    
    public void initAdfurikun() {
    
    }
    
    /**
     * Picks which Union interstitial to show: when only one kind is ready it shows that one, when
     * both are ready it picks at random, and when neither is ready nothing is shown.
     */
    public void showUnionInterstitial(final boolean isRewardType) {
        // True when at least one kind is not ready; within this branch the video is tried before
        // the plain interstitial.
        if (!UnionAdManager.getInstance().isInterstitialReady() || !UnionAdManager.getInstance().isInterstitialVideoReady()) {
            if (UnionAdManager.getInstance().isInterstitialVideoReady()) {
                UnionAdManager.getInstance().showInterstitialVideo();
            } else if (UnionAdManager.getInstance().isInterstitialReady()) {
                UnionAdManager.getInstance().showInterstitial(isRewardType);
            }
        } else {
            // Both are ready: pick one at random
            Random rnd = new Random();
            // nextInt(2) yields 0 or 1 with equal odds, giving each kind half the showings.
            int num = rnd.nextInt(2);
            if (num == 0) {
                UnionAdManager.getInstance().showInterstitial(isRewardType);
            } else {
                UnionAdManager.getInstance().showInterstitialVideo();
            }
        }
    }
    
    public void showUnionVideo() {
        UnionAdManager.getInstance().showVideo();
    }
    
    public void createUnionInterstitial(final String unitId, final boolean rewardType) {
        UnionAdManager.getInstance().createInterstitial(unitId, rewardType);
    }
    
    public void createUnionInterstitialVideo(final String unitId) {
        UnionAdManager.getInstance().createInterstitialVideo(unitId);
    }
    
    public void createUnionVideo(final String unitId) {
        UnionAdManager.getInstance().createVideo(unitId);
    }
    
    public void createUnionBanner(final int bannerIndex, final String unitId, final float anchorX, final float anchorY, final
    float designWidth, final float designHeight, final float designScreenWidth, final float designScreenHeight, final float screenWidth, final float screenHeight) {
        UnionAdManager.getInstance().createBanner(bannerIndex, unitId, anchorX, anchorY, designWidth, designHeight, designScreenWidth, designScreenHeight, screenWidth, screenHeight);
    }
    
    public void showUnionBanner(final int bannerIndex) {
        UnionAdManager.getInstance().showBanner(bannerIndex);
    }
    
    public void hideUnionBanner(final int bannerIndex) {
        UnionAdManager.getInstance().hideBanner(bannerIndex);
    }
    
    public void onSaveInstanceState(Bundle outState) {
    
    }
    
    /**
     * Turns every entry in "Cocos2dxPrefsFile" into one JSON object; with no entries the result is
     * "{}". It needs a current activity to open the file.
     */
    public String getSavedDataJsonString() {
        SharedPreferences savedData = SmartApplication.getInstance().getCurrentActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        Map allSavedData = savedData.getAll();
        JSONObject jsonObject = new JSONObject(allSavedData);
        String json = jsonObject.toString();
        
        return json;
    }
    
    public void onCreate(Bundle savedInstanceState) {
    
    }

    
    /**
     * Shows the hint string through ErrorDialogRunnable on the UI thread; with no activity it does
     * nothing.
     */
    private void showNoPremissionDialog(final int stringId) {
        final Activity activity = SmartApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new ErrorDialogRunnable(this, activity, stringId));
        }
    }
    /**
     * All callback flags start false, so native callbacks gated by them stay off until a setter is
     * called.
     */
    private boolean _permissionCallback = false;
    private boolean _commonCallback = false;

    private boolean _downloadCallback = false;
    private boolean _networkCallback = false;

    private boolean _interstitialCallback = false;
    private boolean _videoCallback = false;
    
    /**
     * Implemented in native code and bound through JNI; the Java side only calls them.
     * onPermissionUpdated gets 0 for read external storage.
     */
    public static native void onPermissionUpdated(int permission, boolean granted);
    public static native void onNetworkConnection(boolean connected, String address);
    public static native void onCommonCallback(String eventKey, String eventValue);
    public static native void onDownloadStateChanged(int newState);
    public static native void onDownloadProgressUpdated(long total, long progress, long timeRemaining, float averageSpeed);
    
    /**
     * Ad lifecycle events reported to native code, split into interstitial and video sets with the
     * same five stages.
     */
    public static native void onAdsInterstitialReady();
    public static native void onAdsInterstitialFailed();
    public static native void onAdsInterstitialStarted();
    public static native void onAdsInterstitialClosed();
    public static native void onAdsInterstitialReward();
    
    public static native void onAdsVideoReady();
    public static native void onAdsVideoFailed();
    public static native void onAdsVideoStarted();
    public static native void onAdsVideoClosed();
    public static native void onAdsVideoReward();
    
    /**
     * Fetches the advertising ID off the main thread and delivers it back to the singleton.
     */
    private static class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
        
        /**
         * The three checked failures are logged and leave info null, which results in an empty
         * string.
         */
        @Override
        protected String doInBackground(Void... params) {
            
            AdvertisingIdClient.Info info = null;
            
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(SmartApplication.getInstance());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
            
            // A limited-tracking setting also gives an empty string, so the ID is returned only
            // when the user allows ad tracking.
            if (info != null && !info.isLimitAdTrackingEnabled()) {
                return info.getId();
            }
            
            return "";
        }
        
        /**
         * Runs on the main thread after the lookup, so GAID changes there rather than from the
         * background thread.
         */
        @Override
        protected void onPostExecute(String adid) {
            super.onPostExecute(adid);
    
            CommonFunction._instance.GAID = adid;
    
            // apply writes the cache asynchronously, and the next launch's initInstance reads it
            // back.
            PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance()).edit().putString(CommonFunction._instance.KEY_ADID, adid).apply();
        }
    }
}
