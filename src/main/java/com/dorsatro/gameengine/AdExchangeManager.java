/*
 * Manages interstitial and banner ads for one activity through a lazily created singleton. init
 * must run first: it stores the activity and root layout, creates the two holder lists and posts
 * an initializer to the UI thread. Until then every public call returns at once, and
 * isInterstitialReady returns false. Public methods search the holder lists on the caller's thread
 * by banner id or unit id, then post the real work as runnables through runOnUiThread. Each holder
 * requests its ad in its constructor and attaches a listener built with the holder and this
 * manager.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AdExchangeManager {

    /**
     * Wraps one interstitial for a unit id. canShow starts true and is cleared on the first
     * successful show, so one holder displays its ad at most once. loaded starts false, and
     * isLoaded reports this field rather than the SDK's own isLoaded.
     */
    class InterstitialAdHolder {
        private Activity hostActivity;
        boolean canShow, loaded, showOnFail;
        PublisherInterstitialAd ad;
        String unitId;

        InterstitialAdHolder(Activity activity, String unitId, boolean showOnFail) {
            this.hostActivity = activity;
            this.unitId = unitId;
            this.showOnFail = showOnFail;
            this.canShow = true;
            this.loaded = false;

            // The ad is created, given its unit and listener, and requested inside the
            // constructor, so building a holder starts loading immediately.
            ad = new PublisherInterstitialAd(hostActivity);
            ad.setAdUnitId(unitId);

            // AdExchangeManager.this hands the listener the enclosing manager instance alongside
            // the holder.
            ad.setAdListener(new AdExchangeListener(this, AdExchangeManager.this));

            ad.loadAd(new PublisherAdRequest.Builder().build());
        }

        public String getAdUnitId() { return unitId; }

        public boolean isLoaded() { return loaded; }

        /**
         * Shows only when the SDK says the ad is loaded and this holder has not shown before.
         * Otherwise, if showOnFail is true, it reports the failure through
         * CommonFunction.onAdsInterstitialFailed. The argument overwrites the flag given at
         * construction.
         */
        public void show(boolean showOnFail) {

            if( ad == null) {
                Log.d("AdExchangeInterstitial", "show Error - InterstitialAd is null.");
                return;
            }

            this.showOnFail = showOnFail;

            if(ad.isLoaded() && canShow) {
                // canShow is cleared before show is called, so a repeated call goes to the failure
                // branch instead of showing again.
                canShow = false;
                ad.show();
            } else if(this.showOnFail){
                CommonFunction.onAdsInterstitialFailed();
            }
        }
    }

    /**
     * Builds one banner inside its own FrameLayout, which starts invisible. Size and position come
     * from mapping the caller's reference-space numbers onto the screen size passed in.
     */
    class BannerAdHolder {
        private int bannerId;
        private float width,  height, x, y;
        private float refWidth, refHeight, screenWidth, screenHeight;
        boolean visible, paused;
        AdView adView;
        FrameLayout container;

        BannerAdHolder(Activity ownerActivity, int bannerId, String unitId, float x, float y, float width, float height, float refWidth, float refHeight, float screenWidth, float screenHeight, boolean medium) {

            this.paused = false;
            this.bannerId = bannerId;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;

            this.refWidth = refWidth;
            this.refHeight = refHeight;

            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;

            container = new FrameLayout(ownerActivity);
            container.setVisibility(View.INVISIBLE);
            container.setBackgroundColor(Color.TRANSPARENT);

            // The width and height are truncated to int before conversion, so 320.7 dp is treated
            // as 320 dp.
            float widthPx = DensityUtil.dpToPx(ownerActivity, (int)width);
            float heightPx = DensityUtil.dpToPx(ownerActivity,(int)height);

            float scale = 1.0f;

            // Scale by height when the screen's aspect ratio is below 1.5, otherwise by width

            if((screenHeight / screenWidth) < 1.5f ) {
                // Target pixel height is height*2/refHeight of the screen height. Example: height
                // 50, refHeight 640, screenHeight 1280 gives 200 px; dividing by heightPx gives the
                // scale.
                scale = (screenHeight * (height * 2.0f / refHeight)) / heightPx;
            } else {
                // Example: width 320, refWidth 640 and screenWidth 1080 give a target of 1080 *
                // (640 / 640) = 1080 px. If dpToPx returns 960 for 320 dp, the scale is 1.125.
                scale = (screenWidth * (width * 2.0f / refWidth)) / widthPx;
            }

            // Both sides use the same scale, so the requested aspect ratio is kept. The products
            // are truncated to whole pixels.
            int wreal = (int)(widthPx * scale);
            int hreal = (int)(heightPx * scale);

            adView = new AdView(ownerActivity);

            adView.setAdUnitId(unitId);
            // Converts the scaled pixel width back to dp using the manager's activity density.
            // Dividing by the requested width gives a uniform scale for both axes. Example: wreal
            // 1080 at density 3 is 360 dp, and 360 / 320 = 1.125.
            float scaledWidthDp = (float)wreal / activity.getResources().getDisplayMetrics().density;

            float finalScaleX;
            float finalScaleY;

            finalScaleX = scaledWidthDp / width;
            finalScaleY = finalScaleX;

            // The ad size is chosen only by the medium flag, independent of the width and height
            // arguments.
            if (medium)
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            else
                adView.setAdSize(AdSize.BANNER);


            adView.setScaleX(finalScaleX);
            adView.setScaleY(finalScaleY);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.width = wreal;
            lp.height = hreal;

            // x and y name the banner's centre, with y measured up from the bottom edge. Example:
            // x 320, refWidth 640 and screenWidth 1080 give a centre at 540 px, so the left edge
            // is 540 - wreal/2. For y, top = screenHeight - yScaled - hreal/2, which puts the
            // centre at yScaled above the bottom.
            container.setX(x / refWidth * this.screenWidth - wreal / 2);
            float yItem = this.screenHeight - (hreal / 2) - (y / refHeight * this.screenHeight);
            container.setY(yItem);


            adView.setAdListener(new BannerAdListener(this, AdExchangeManager.this, bannerId, unitId));

            AdRequest.Builder adBuilder = new AdRequest.Builder();
            adView.loadAd(adBuilder.build());

            // The container is not attached to any layout here; getContainer exposes it.
            container.addView(adView, lp);
        }

        public int getBannerId() {
            return bannerId;
        }

        public FrameLayout getContainer() { return container; }

        /**
         * Besides pausing the view, the paused flag makes BannerAdListener stop re-requesting
         * after failed loads.
         */
        public void pause() {
            paused = true;
            if(adView != null) {
                adView.pause();
            }
        }

        public void resume() {
            paused = false;
            if(adView != null) {
                adView.resume();
            }
        }

        /**
         * The visible flag is kept so that onAdLoaded can reveal the container if the ad finishes
         * loading after being made visible.
         */
        public void setVisible(boolean visible) {
            this.visible = visible;

            if(this.visible) {
                container.setVisibility(View.VISIBLE);
                adView.requestLayout();
            } else {
                container.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * initialized is set only by init and gates every public method.
     */
    private boolean initialized = false;
    Activity activity = null;
    private RelativeLayout adContainer = null;
    List<BannerAdHolder> banners = null;
    List<InterstitialAdHolder> interstitials = null;
    FrameLayout rootLayout = null;

    private AdExchangeManager() { }

    private static AdExchangeManager instance = null;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized AdExchangeManager getInstance() {
        if (null == instance) {
            instance = new AdExchangeManager();
        }
        return instance;
    }


    /**
     * Posts one ReloadAdRunnable per banner on the UI thread. The list is walked now, on the
     * caller's thread.
     */
    public void pauseLoading() {
        if(!initialized) return;

        Log.d("AdsAdExchange", "onPause");

        for(BannerAdHolder banner : banners) {
            activity.runOnUiThread(new ReloadAdRunnable(this, banner));
        }
    }

    public void resumeLoading() {

        if(!initialized) return;

        Log.d("AdsAdExchange", "onResume");

        for(BannerAdHolder banner : banners) {
            activity.runOnUiThread(new AdStateTask(this ,banner));
        }
    }

    /**
     * Synchronized and guarded, so later calls are ignored even with another activity. initialized
     * becomes true as soon as the initializer is posted, before it has run.
     */
    public synchronized void init(Activity activity, FrameLayout rootLayout) {

        if(initialized) return;

        this.activity = activity;
        this.rootLayout = rootLayout;
        this.banners = new ArrayList<>();
        this.interstitials = new ArrayList<>();

        this.activity.runOnUiThread(new AdMobInitializer(this));

        initialized = true;
    }

    /**
     * Only the first holder with a matching id is handled; an unknown id does nothing.
     */
    public void hideBanner(int bannerId) {
        if(!initialized) return;
        for(BannerAdHolder banner : banners) {
            if(banner.getBannerId() != bannerId) continue;

            activity.runOnUiThread(new HideBannerRunnable2(this ,banner));

            return;
        }
    }

    /**
     * Matches unit ids with contentEquals. If several holders share a unit id, only the first in
     * list order is posted.
     */
    public void showInterstitial(String unitId, boolean showOnFail) {

        if(!initialized) return;

        for(InterstitialAdHolder interstitialAdHolder : interstitials) {

            if(interstitialAdHolder.getAdUnitId().contentEquals(unitId))  {
                activity.runOnUiThread(new SetInterstitialVisibleRunnable(this , interstitialAdHolder, showOnFail));

                return;
            }
        }
    }

    /**
     * All arguments pass unchanged to the posted runnable; nothing is built on the caller's
     * thread.
     */
    public void addBanner(int bannerId, String unitId, float x, float y, float width, float height, float refWidth, float refHeight,  float screenWidth, float screenHeight, boolean medium) {
        if(!initialized) return;

        activity.runOnUiThread(new AddBannerRunnable(this, bannerId, unitId, x, y, width, height, refWidth, refHeight, screenWidth, screenHeight, medium));
    }

    public void showBanner(int bannerId) {
        if(!initialized) return;

        for(BannerAdHolder banner : banners) {
            if(banner.getBannerId() != bannerId) continue;

            activity.runOnUiThread(new ShowBannerRunnable2(this ,banner));
            return;
        }
    }

    public void loadInterstitial(String unitId, boolean showOnFail) {
        //If the plugin isn't initialized, ignore
        if(!initialized) return;

        activity.runOnUiThread(new AddInterstitialRunnable(this, unitId, showOnFail));
    }

    /**
     * An empty unitId means any loaded interstitial counts. Otherwise only holders with that unit
     * id are checked. Example: with a single loaded holder, both "" and its own unit id return
     * true. A null unitId throws before either loop.
     */
    public boolean isInterstitialReady(String unitId) {

        //If the plugin isn't initialized, ignore
        if( !initialized ) return false;

        if(unitId.isEmpty()) {

            for(InterstitialAdHolder interstitialAdHolder : interstitials) {
                if(interstitialAdHolder.isLoaded()) {
                    return true;
                }
            }
        } else {

            for(InterstitialAdHolder interstitialAdHolder : interstitials) {

                if(interstitialAdHolder.getAdUnitId().contentEquals(unitId))  {
                    if(interstitialAdHolder.isLoaded()) {
                        return true;
                    }
                }
            }

        }

        return false;
    }
}
