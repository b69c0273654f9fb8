/*
 * Keeps one shared set of AdMob placements: banners keyed by a numeric id, interstitials keyed by
 * unit id, and a single rewarded video. They are created only after initialize() has run.
 * Interstitial and rewarded loads and shows, and banner attach, layout, show, hide, pause and
 * destroy steps, are posted to the current activity's UI thread as small Runnable tasks. They are
 * skipped when no activity exists. Interstitial and reward holders track loading, loaded and a
 * show permit, and load again after each close. They report events through CommonFunction when its
 * callback flags are on. Showing locks the app session and closing releases it.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsatro.herotower2.SmartApplication;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jirbo.adcolony.AdColonyAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    /**
     * Set once by initialize(). addBannerAd, addInterstitialAd and initRewardVideo return silently
     * while it is false, so calls made earlier are lost, not queued.
     */
    private boolean              initialized = false;
    /**
     * Searched linearly by banner id. Duplicates are kept, and only the first match is shown or
     * hidden.
     */
    private List<BannerHolder>   bannerAds   = new ArrayList<>();
    /**
     * Searched by unit id with contentEquals, and the first matching holder wins.
     */
    private List<InterstitialHolder> interstitialAds = new ArrayList<>();
    /**
     * Only one rewarded video exists at a time. It is null until initRewardVideo() succeeds.
     */
    private RewardVideoHolder    rewardVideoHolder = null;

    // static singleton instance of the ads manager
    private static AdsManager instance = null;

    // construnctor that is made private for singleton
    private AdsManager() {
    }

    /* generate ad request */
    final AdRequest buildAdRequest() {
        // A fresh request is built on each call, so a consent change made between loads applies to
        // the next load. InterstitialLoadTask calls this for every interstitial load.
        AdRequest.Builder builder = new AdRequest.Builder();

        builder.addTestDevice("EBB079FA3BECF22592944B7E6B270503");
        builder.addTestDevice("BC8D34616F58E0A69537904BCFBA0593");
        builder.addTestDevice("88999AF20CF8D2B59BA4798B6969C8A6");
        builder.addTestDevice("074AB24603BA700ED1F5354A60325735");
        builder.addTestDevice("386CF00D81F3384215CC71E6526DBD7C");

        // Consent status is read from ConsentInformation on the application context each time.
        ConsentInformation consentInformation = ConsentInformation.getInstance(SmartApplication.getInstance());
        ConsentStatus consentStatus = consentInformation.getConsentStatus();

        // Only NON_PERSONALIZED adds network extras. PERSONALIZED and UNKNOWN both give a plain
        // request.
        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            // "npa" set to "1" is the AdMob adapter extra that asks for non-personalized ads.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

            com.jirbo.adcolony.b_2.a(true);
            com.jirbo.adcolony.b_2.a("0");

            // The AdColony adapter gets its own extras bundle, taken after the two calls just
            // above.
            builder.addNetworkExtrasBundle(AdColonyAdapter.class, com.jirbo.adcolony.b_2.a());
        }

        return builder.build();
    }

    /* initialize ad system */
    public synchronized void initialize(String adsAppId) {
        // initialization of admob is mostly thread safe,
        // but this function will only run once most,
        // double check initialization flag to prevent bad things.
        if (initialized) {
            // Later calls stop here even when given a different app id, so the first id stays in
            // effect.
            return;
        }
        MobileAds.initialize(SmartApplication.getInstance(), adsAppId);

        // switch to initialized
        initialized = true;
    }

    /* destroy ad system */
    public void destroy() {
        // Each banner's destroy only posts a task that holds its own reference, so clearing the
        // list right after does not cancel those tasks. With no activity, no destroy task is
        // posted.
        for(BannerHolder holder : bannerAds) {
            holder.destroy();
        }

        bannerAds.clear();
        // Interstitial holders have no destroy step; they are only removed from the list.
        interstitialAds.clear();

        if (rewardVideoHolder != null) {
            rewardVideoHolder.destroy();
            // From here on, showRewardVideo() does nothing and isRewardVideoReady() returns false
            // until initRewardVideo() runs again.
            rewardVideoHolder = null;
        }
    }

    /* puase ads system */
    public void pauseLoading() {
        // Only banners and the rewarded video are paused; interstitials are left as they are.
        for(BannerHolder holder : bannerAds) {
            holder.pause();
        }

        if (rewardVideoHolder != null) {
            rewardVideoHolder.pause();
        }
    }

    /* resume ads system */
    public void resumeLoading() {
        // Mirrors pauseLoading(): the same banners and rewarded video are resumed, each through a
        // UI-thread task.
        for(BannerHolder holder : bannerAds) {
            holder.resume();
        }

        if (rewardVideoHolder != null) {
            rewardVideoHolder.resume();
        }
    }

    /* show rewarded video */
    public void showRewardVideo() {
        // With no holder this returns without the video-failed callback. The holder's own show()
        // is what reports a failure when no video is ready.
        if (rewardVideoHolder == null) {
            return;
        }

        // show it if ready
        rewardVideoHolder.show();
    }

    /* static getInstance() method */
    public static synchronized AdsManager getInstance() {
        // Creates the single instance on first use. It is synchronized so two threads asking at
        // once cannot create two managers.
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /* Banner Holder for storing banner id, unit id, the adView */
    class BannerHolder extends AdListener {
        /**
         * A banner's position and size are worked out once in the constructor from reference
         * coordinates. show() and hide() later only toggle the container and record the request in
         * visible.
         */
        private int           bannerId;           // banner id
        private String        unitId;             // ad unit id
        private float         widthDp;            // banner width (dp)
        private float         heightDp;           // banner height (dp)
        /**
         * refWidth and refHeight give the coordinate space that x and y are expressed in; it is
         * mapped onto screenWidth by screenHeight pixels.
         */
        private float         refWidth;           // reference screen partition (width)
        private float         refHeight;          // reference screen partition (height)
        private float         screenWidth;        // screen width (px)
        private float         screenHeight;       // screen height (px)

        /**
         * Holds what the game last asked for, not whether an ad has loaded. onAdLoaded reads it to
         * show a banner that was requested before its ad arrived.
         */
        private boolean       visible;            // is the container visible

        FrameLayout           container;          // container to hold ad banner, the thing that shown
        AdView                adView;             // the banner ad view
        FrameLayout.LayoutParams layoutParams;    // adView's FrameLayout layout param

        /* constructor */
        BannerHolder(int bannerIdParm, String unitIdParm, float x, float y, float widthDpParm, float heightDpParm, float refWidthParm, float refHeightParm, float screenWidthParm, float screenHeightParm, boolean largeBanner) {
            // The FrameLayout and AdView are created on the caller's thread. Only the attach to
            // the activity and the layout step are posted to the UI thread.
            ContextWrapper app = SmartApplication.getInstance();

            bannerId     = bannerIdParm;
            unitId       = unitIdParm;
            widthDp      = widthDpParm;
            heightDp     = heightDpParm;
            refWidth     = refWidthParm;
            refHeight    = refHeightParm;
            screenWidth  = screenWidthParm;
            screenHeight = screenHeightParm;
            visible      = false;

            // create container and add original banner dimension from given parameters
            container = new FrameLayout(app);
            // Starts hidden. It becomes visible only through show(), and onAdLoaded shows it again
            // only if show() was called first.
            container.setVisibility(View.INVISIBLE);
            container.setBackgroundColor(Color.TRANSPARENT);

            // calculate the scale ratio
            float scaleRatio;

            // match width and height
            if (screenHeight / screenWidth < 1.5f) {
                // The wanted pixel height is divided by the pixel height of heightDp. For example,
                // screenHeight 320, heightDp 50 and refHeight 640 want 320 × 100 / 640 = 50 px.
                scaleRatio = (screenHeight * (heightDp * 2.0f / refHeight)) / DensityUtil.dpToPx(app, (int)heightDp);
            } else {
                // Screens at least 1.5 times taller than wide fit by width instead. For example,
                // screenWidth 1080, widthDp 320 and refWidth 1280 want 1080 × 640 / 1280 = 540 px.
                // If dpToPx(320) gives 960, scaleRatio is 540 / 960 = 0.5625.
                scaleRatio = (screenWidth * (widthDp  * 2.0f / refWidth )) / DensityUtil.dpToPx(app, (int)widthDp );
            }

            // calculate the target width and height
            int targetWidth   = (int)(DensityUtil.dpToPx(app, (int)widthDpParm ) * scaleRatio);
            // Both sides use the same ratio, so the dp aspect is kept. Continuing the example with
            // heightDp 50 and dpToPx(50) = 150, the int casts give 540 × 84 px, since 150 × 0.5625
            // = 84.375.
            int targetHeight  = (int)(DensityUtil.dpToPx(app, (int)heightDpParm) * scaleRatio);

            // create ad view
            adView = new AdView(app);
            adView.setAdUnitId(unitId);

            // calculate ad scale
            float adScale    = (float)targetWidth  / app.getResources().getDisplayMetrics().density / widthDpParm;

            // set banner size
            if (largeBanner) {
                // The ad size comes only from largeBanner: 300 × 250 dp when true, 320 × 50 dp
                // otherwise. widthDp and heightDp affect only the scaling and the box size.
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else {
                adView.setAdSize(AdSize.BANNER);
            }

            // transform to the scale
            adView.setScaleX(adScale);
            // adScale turns targetWidth back into dp and divides by widthDp; in the example, 540 /
            // 3 / 320 = 0.5625 at density 3. The same factor on both axes keeps the ad's
            // proportions.
            adView.setScaleY(adScale);

            // set layout param and set the same as container
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width   = targetWidth;
            // The ad view gets the computed pixel box, while the scale set above changes how the
            // ad is drawn inside it.
            layoutParams.height  = targetHeight;

            // calculate parent layout position
            float parentX = x / refWidthParm * screenWidthParm - targetWidth / 2;
            // x and y place the banner centre in reference units, with y counted up from the
            // bottom. Example: x 640, refWidth 1280, screenWidth 1080 and targetWidth 540 give
            // parentX 540 − 270 = 270, using integer halving. y 0 puts the centre on the bottom
            // screen edge.
            float parentY = this.screenHeight - targetHeight / 2 - y / refHeightParm * screenHeightParm;

            container.setX(parentX);
            container.setY(parentY);

            // add views and listener
            adView.setAdListener(this);
            container.addView(adView, layoutParams);

            // add to main layout
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                // The outer manager is passed too. The attach runs later on the UI thread, or at
                // once if this constructor already runs there.
                act.runOnUiThread(new BannerAttachTask(this, AdsManager.this));
            }

            // add banner layout
            layoutBanner();
        }

        /**
         * Posted right after the attach task, and runOnUiThread keeps one thread's posts in order,
         * so layout follows attach.
         */
        private void layoutBanner() {
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new BannerLayoutTask(this));
            }
        }

        private void refreshLayout() {
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new BannerRefreshTask(this));
            }
        }

        private void hideContainer() {
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new BannerHideTask(this));
            }
        }

        private void showContainer() {
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new BannerShowTask(this));
            }
        }

        /**
         * Like the other helpers here, this does nothing when SmartApplication has no current
         * activity.
         */
        public void destroy() {
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new BannerDestroyTask(this));
            }
        }

        public void pause() {
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new BannerPauseTask(this));
            }
        }

        public void resume() {
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new BannerResumeTask(this));
            }
        }

        /**
         * visible is set before posting, so a load that finishes later shows the banner again. The
         * container is shown even if no ad has loaded yet.
         */
        public void show() {
            // set visible
            visible = true;

            // set the container to visible
            showContainer();

            // refresh the layout as well
            refreshLayout();
        }

        /**
         * Clearing visible also stops onAdLoaded from showing the banner again.
         */
        public void hide() {
            // set visible
            visible = false;

            // set the container to invisible
            hideContainer();
        }

        @Override
        public void onAdClicked() {
            Log.i("AdsAdmobBanner", "onAdClicked bannerId [" + bannerId + "] unitId [" + unitId + "]");
        }

        @Override
        public void onAdClosed() {
            Log.i("AdsAdmobBanner", "onAdClosed bannerId [" + bannerId + "] unitId [" + unitId + "]");
        }

        @Override
        public void onAdFailedToLoad(int error) {
            Log.i("AdsAdmobBanner", "onAdFailedToLoad bannerId [" + bannerId + "] unitId [" + unitId + "] Error " + error);
        }

        @Override
        public void onAdLeftApplication() {
            Log.i("AdsAdmobBanner", "onAdLeftApplication bannerId [" + bannerId + "] unitId [" + unitId + "]");
        }

        @Override
        public void onAdLoaded() {
            Log.i("AdsAdmobBanner", "onAdLoaded bannerId [" + bannerId + "] unitId [" + unitId + "]");

            // Lets a show() that came before the ad loaded take effect once the ad arrives.
            if (visible) {
                // set the container to visible
                showContainer();
                refreshLayout();
            }
        }

        @Override
        public void onAdOpened() {
            Log.i("AdsAdmobBanner", "onAdOpened bannerId [" + bannerId + "] unitId [" + unitId + "]");
        }

        public int getBannerId() {
            return bannerId;
        }
    }


    /**
     * The holder is built on the caller's thread and is listed even if no activity was there to
     * attach it.
     */
    public void addBannerAd(int bannerIdParam, String adUnitId, float x, float y, float widthDp, float heightDp, float refWidth, float refHeight, float screenWidth, float screenHeight, boolean largeBanner) {
        // ignore if not ready.
        if (!initialized) {
            return;
        }

        // create banner object
        BannerHolder bannerHolder = new BannerHolder(bannerIdParam,
                adUnitId,
                x,
                y,
                widthDp,
                heightDp,
                refWidth,
                refHeight,
                screenWidth,
                screenHeight,
                largeBanner);

        // add more banner ads to slot
        bannerAds.add(bannerHolder);
    }

    // showBanner function, called from native call
    public void showBanner(int bannerId) {
        // The first banner with a matching id wins; an unknown id is ignored without error.
        for (BannerHolder holder : bannerAds) {
            if (holder.getBannerId() == bannerId) {
                holder.show();
                break;
            }
        }
    }

    // hideBanner function, called from native call
    public void hideBanner(int bannerId) {
        for (BannerHolder holder : bannerAds) {
            if (holder.getBannerId() == bannerId) {
                holder.hide();
                break;
            }
        }
    }

    /* Interstitial Holder for storing interstital id, unit id, the interstitial */
    class InterstitialHolder extends AdListener {
        /**
         * Flags: loaded marks an ad waiting to be shown. canShow is false from open to close, so
         * one ad cannot be shown twice at once. autoShow decides whether the ready, reward and
         * failed callbacks fire.
         */
        private String        unitId;             // ad unit id
        /**
         * Package-visible because InterstitialLoadTask sets it and InterstitialRetryTimer clears
         * it.
         */
        boolean               loading;
        private boolean       loaded;
        private boolean       canShow;
        private boolean       autoShow;

        InterstitialAd        interstitialAd;     // the interstitial ad view

        /* constructor */
        InterstitialHolder(String unitIdParm, boolean autoShowParm) {
            // The ad is created on the caller's thread and the first load starts at once.
            ContextWrapper app = SmartApplication.getInstance();

            unitId       = unitIdParm;
            autoShow     = autoShowParm;
            loading      = false;
            loaded       = false;
            canShow      = true;

            // create ad view
            interstitialAd = new InterstitialAd(app);
            interstitialAd.setAdUnitId(unitId);
            interstitialAd.setAdListener(this);

            // load
            loadInterstitial();
        }

        /**
         * Not a pure query: when idle it also starts a load, so polling readiness keeps ads
         * loading. It returns true only when an ad is loaded and none is on screen.
         */
        public boolean isReady() {
            // try load ads
            loadInterstitial();
            return (loaded && canShow);
        }

        public void loadInterstitial() {
            // Skips when a load is running or an ad is already waiting. With no activity nothing
            // is posted and the flags stay unchanged.
            if (!loading && !loaded) {
                Activity act = SmartApplication.getInstance().getActivity();
                if (act != null) {
                    act.runOnUiThread(new InterstitialLoadTask(this));
                }
            }
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdClosed() {
            Log.i("AdsAdmobInterstitial", "onAdClosed unitId [" + unitId + "]");

            // call JNI to go through process
            if (autoShow && CommonFunction.getInstance().getInterstitialCallback()) {
                // With autoShow, the reward callback fires before the closed callback, so the game
                // sees the reward first.
                CommonFunction.onAdsInterstitialReward();
            }

            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialClosed();
            }

            // set flag to true.
            canShow = true;

            // free the lock
            CommonFunction.getInstance().setAppSessionLock(false);

            // load
            loadInterstitial();
        }

        @Override
        public void onAdFailedToLoad(int error) {
            // loading stays true after a failure, so loadInterstitial is blocked until
            // InterstitialRetryTimer clears it 30000 ms later and loads again. The 1000 ms ticks
            // do nothing.
            Log.i("AdsAdmobInterstitial", "onAdFailedToLoad unitId [" + unitId + "] Error " + error);

            // reset flags
            loaded  = false;

            // retry loading after a delay
            new InterstitialRetryTimer(this, 30000, 1000).start();
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdLoaded() {
            Log.i("AdsAdmobInterstitial", "onAdLoaded unitId [" + unitId + "]");
            // Clearing loading and setting loaded closes the load guard until the ad is opened.
            loading = false;
            loaded  = true;

            // call JNI to go through process
            if (autoShow && CommonFunction.getInstance().getInterstitialCallback()) {
                // The ready callback fires only for holders whose autoShow is true.
                CommonFunction.onAdsInterstitialReady();
            }
        }

        @Override
        public void onAdOpened() {
            Log.i("AdsAdmobInterstitial", "onAdOpened unitId [" + unitId + "]");
            // loaded drops as soon as the ad opens, so isReady() may start the next load while
            // this ad is on screen. canShow blocks showing it until onAdClosed.
            loaded   = false;
            canShow  = false;

            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialStarted();
            }
        }

        public String getUnitId() {
            return unitId;
        }

        public void show(boolean autoShowParm) {
            // autoShow is replaced even when nothing is shown, so it also governs callbacks of
            // later loads. Example: show(true) before a load finishes reports failure and starts
            // or waits on a load, and onAdLoaded then fires the ready callback.
            autoShow = autoShowParm;

            if (loaded && canShow) {
                Activity act = SmartApplication.getInstance().getActivity();
                if (act != null) {
                    // lock the app session, showing the video causes application to go into
                    // background and session would be deleted
                    CommonFunction.getInstance().setAppSessionLock(true);
                    act.runOnUiThread(new InterstitialShowTask(this));
                }
            } else {
                loadInterstitial();
                if (autoShow && CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialFailed();
                }
            }
        }
    }

    public void showInterstitial(String unitId, boolean autoShow) {
        // try all the interstitial in the list.
        for (InterstitialHolder holder : interstitialAds) {
            // The first holder with equal unit text wins. An unknown unit id does nothing and
            // reports no failure.
            if (holder.getUnitId().contentEquals(unitId)) {
                holder.show(autoShow);
                break;
            }
        }
    }

    public boolean isInterstitialReady(String unitId) {
        boolean ret  = false;

        // An empty unitId asks whether any interstitial is ready; a null one throws
        // NullPointerException here.
        if (unitId.isEmpty()) {
            // try all the interstitial in the list.
            for (InterstitialHolder holder : interstitialAds) {
                // Each isReady() call may start a load, so probing stops at the first ready holder
                // and later holders are not asked.
                if (holder.isReady()) {
                    ret = true;
                    break;
                }
            }
        } else {
            // try all the interstitial in the list.
            for (InterstitialHolder holder : interstitialAds) {
                if (holder.getUnitId().contentEquals(unitId)) {
                    ret = holder.isReady();
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Before initialize() this does nothing. A repeated unit id adds a second holder that
     * showInterstitial never reaches, because the first match wins.
     */
    public void addInterstitialAd(String unitId, boolean autoShow) {
        // ignore if not ready.
        if (!initialized) {
            return;
        }

        // create interstitial object
        InterstitialHolder interstitialHolder = new InterstitialHolder(unitId, autoShow);

        // add interstitial to the list
        interstitialAds.add(interstitialHolder);
    }

    /* Reward video holder for the rewarded video ad */
    class RewardVideoHolder implements RewardedVideoAdListener {
        /**
         * Uses the shared rewarded video instance from MobileAds and handles its events itself.
         */
        String unitId;
        RewardedVideoAd rewardVideoAd;
        final AdsManager adsManager = AdsManager.this;

        boolean     loading;
        private boolean     loaded;
        private boolean     rewarded; // set when a reward was granted
        /**
         * False from onRewardedVideoAdOpened to onRewardedVideoAdClosed; together with loaded it
         * decides isReady().
         */
        private boolean     ready;

        RewardVideoHolder(String unitIdParm) {
            ContextWrapper app = SmartApplication.getInstance();

            unitId = unitIdParm;

            // create ad view
            rewardVideoAd = MobileAds.getRewardedVideoAdInstance(app);

            // set listener
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                // The holder passes itself twice, as holder and as listener, so its own callbacks
                // receive the video's events. The listener is set on the UI thread, and not at all
                // without an activity.
                act.runOnUiThread(new RewardListenerTask(this, AdsManager.this, this));
            }

            // set default loading flag
            loading = false;
            loaded  = false;
            // ready starts true so the first loaded video can be shown.
            ready   = true;
            rewarded = false;

            // load
            loadRewardVideo();
        }


        final void loadRewardVideo() {
            // Same guard as the interstitial: no new load starts while one is running or a video
            // is waiting.
            if (!loading && !loaded) {
                Activity act = SmartApplication.getInstance().getActivity();
                if (act != null) {
                    act.runOnUiThread(new LoadAdRunnable(this));
                }
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // Only recorded here; the reward callback is sent when the video closes.
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.i("AdsAdmobVideo", "onRewardedVideoAdClosed reloading. " + unitId);

            // call JNI to go through process
            if (rewarded) {
                // Cleared so the reward is reported once per showing. onRewardedVideoAdOpened also
                // clears it when the next showing starts.
                rewarded  = false;
                if (CommonFunction.getInstance().getVideoCallback()) {
                    CommonFunction.onAdsVideoReward();
                }
            }

            // call JNI to go through process
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoClosed();
            }

            // fire success
            ready = true;

            // free the lock
            CommonFunction.getInstance().setAppSessionLock(false);

            // load more.
            loadRewardVideo();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int error) {
            Log.i("AdsAdmobVideo", "onRewardedVideoAdFailedToLoad unitId [" + unitId + "] Error " + error);
            // loading is left as it is, so loadRewardVideo's guard stays shut while it is true.
            // AdReloadTimer gets the same 30000 ms / 1000 ms arguments as the interstitial retry.
            loaded = false;

            // retry loading after a delay
            new AdReloadTimer(this, 30000, 1000).start();
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i("AdsAdmobVideo", "onRewardedVideoAdLoaded " + unitId);
            loading = false;
            loaded  = true;

            // Ready is reported for every loaded video when the video callback flag is on; unlike
            // interstitials, there is no autoShow condition.
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoReady();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.i("AdsAdmobVideo", "onRewardedVideoAdOpened " + unitId);
            // loaded and ready drop at open, so isReady() is false while the video plays. rewarded
            // is reset so only a reward from this showing counts.
            loaded  = false;
            ready   = false;
            rewarded = false;

            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoStarted();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        /* force destructor */
        public void destroy() {
            // As with pause and resume, nothing is posted without an activity.
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new DestroyAdRunnable(this));
            }
        }

        public void pause() {
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new PauseAdRunnable(this));
            }
        }

        public void resume() {
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null) {
                act.runOnUiThread(new ResumeAdRunnable(this));
            }
        }

        public void show() {
            // isReady() starts a load when idle, so a refused show still starts loading before the
            // failed callback.
            if (isReady()) {
                Activity act = SmartApplication.getInstance().getActivity();
                if (act != null) {
                    // lock the app session, showing the video causes application to go into
                    // background and session would be deleted
                    CommonFunction.getInstance().setAppSessionLock(true);
                    act.runOnUiThread(new ShowAdRunnable(this));
                }
            } else {
                loadRewardVideo();
                if (CommonFunction.getInstance().getVideoCallback()) {
                    CommonFunction.onAdsVideoFailed();
                }
            }
        }

        public boolean isReady() {
            // try load ads
            loadRewardVideo();
            return loaded && ready;
        }
    }

    public boolean isRewardVideoReady() {
        boolean ret;

        // No holder means not ready.
        if (rewardVideoHolder == null) {
            return false;
        }

        ret = rewardVideoHolder.isReady();
        return ret;
    }

    public void initRewardVideo(String adsUnitId) {
        // ignore if not ready.
        if (!initialized) {
            return;
        }

        // Calling this again replaces the holder, and the old one receives no destroy call.
        rewardVideoHolder = new AdsManager.RewardVideoHolder(adsUnitId);
    }
}
