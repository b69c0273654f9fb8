/*
 * Places AdGeneration banners over the game at positions given in design units, and takes them
 * through create, show, hide, pause, resume and destroy. Each public method, callable from any
 * thread, checks the init flag, wraps its arguments and this host in a runnable, and posts it to
 * the current activity's UI thread. Only destroy runs on the caller's thread. Each AdBanner keeps
 * two flags: visible, for whether the game wants it shown, and paused, for whether loading is
 * stopped. Its on-screen state follows from both.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsatro.herotower2.SmartApplication;

import com.socdm.d.adgeneration.AdgBannerListener;
import com.socdm.d.adgeneration.AdgBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton for the AdGeneration banners. Until init runs, every public method
 * does nothing. Banner work is posted to the current activity's UI thread; with no activity a
 * call does nothing.
 */
public class AdBannerHost {

    /**
     * Created under the class lock in getInstance, so concurrent first calls share one host;
     * nothing ever resets it.
     */
    private static AdBannerHost instance;
    /**
     * Checked first by every public method. While it is false, banners is still null, so the guard
     * also keeps those methods away from a null list.
     */
    private boolean initialized = false;
    /**
     * Package-private, so other classes in the package can reach it. It is null until init, and
     * destroy empties it but never nulls it.
     */
    List<AdBanner> banners = null;

    private AdBannerHost() {
    }

    public static synchronized AdBannerHost getInstance() {
        if (instance == null) {
            instance = new AdBannerHost();
        }
        return instance;
    }

    synchronized public void init() {
        // Only the first call takes effect; later calls keep the banner list.
        if (initialized) return;

        // The list is created once. Because init returns early afterwards, destroy's clear keeps
        // this same list for banners created later.
        this.banners = new ArrayList<AdBanner>();
        this.initialized = true;

        Log.d("AdsAdGeneration", "Init success.");
    }

    /**
     * The activity is looked up on every call, not cached, so posts go to whichever activity is
     * attached now. runOnUiThread runs the task at once when called on the UI thread and queues it
     * otherwise, so tasks posted from one thread run in the order posted. With no activity the
     * runnable is dropped, not kept for later.
     */
    private void post(Runnable runnable) {
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * refWidth and refHeight are the design width and height, screenWidth and screenHeight the screen's width and height in pixels.
     */
    public void createBanner(int bannerId, String locationId, float x, float y, float w, float h, float refWidth, float refHeight, float screenWidth, float screenHeight, boolean isDebugMode) {
        if (!initialized) return;

        // All arguments pass unchanged to the runnable; no size or position is worked out on the
        // calling thread.
        post(new AddBannerRunnable2(this, bannerId, locationId, x, y, w, h, refWidth, refHeight, screenWidth, screenHeight, isDebugMode));
    }

    public void showBanner(int bannerId) {
        if (!initialized) return;

        post(new ActivateBannerRunnable(this, bannerId));
    }

    /**
     * The runnables hold no hide of one banner, so every AdGeneration banner is hidden.
     */
    public void hideBanner(int bannerId) {
        if (!initialized) return;

        post(new HideAllBannersRunnable(this));
    }

    public void pauseLoading() {
        if (!initialized) return;

        Log.d("AdsAdGeneration", "pauseLoading");
        post(new PauseAllBannersRunnable(this));
    }

    /**
     * Every banner loads again; those that were shown before the pause come back on screen.
     */
    public void resumeLoading() {
        if (!initialized) return;

        Log.d("AdsAdGeneration", "resumeLoading");
        post(new ShowAllBannersRunnable(this));
    }

    /**
     * Called from the activity's onDestroy on the UI thread: each banner stops and leaves the
     * layout, and the list is emptied.
     */
    public void destroy() {
        if (!initialized) return;

        // Each banner stops loading and leaves its parent before the list is cleared. clear, not
        // reassignment, keeps the list that init created.
        for (AdBanner adBanner : banners) {
            adBanner.destroy();
        }
        banners.clear();
    }

    /**
     * One banner placed in design units (refWidth by refHeight) and mapped to screen pixels, with
     * y measured up from the bottom. Its container joins the game's frame layout INVISIBLE and
     * the banner starts loading at once.
     */
    class AdBanner implements AdgBannerListener {
        private int bannerId;
        private String locationId;
        /**
         * Set by activate, cleared by hide, and kept through pause, so a resume knows whether to
         * bring the banner back.
         */
        boolean visible = false;
        /**
         * True from pause until the next show. While it is set, activate records the wish but
         * leaves the container invisible.
         */
        boolean paused = false;
        FrameLayout container;
        AdgBannerView adView;
        /**
         * Pixel size after scaling; it feeds the container's position, the ad view's params and
         * the container's params.
         */
        int width;
        int height;

        AdBanner(int bannerId, String locationId, float x, float y, float width, float height, float refWidth, float refHeight, float screenWidth, float screenHeight, boolean isDebugMode) {
            final SmartApplication app = SmartApplication.getInstance();
            this.bannerId = bannerId;
            this.locationId = locationId;

            container = new FrameLayout(app);
            container.setVisibility(View.INVISIBLE);
            container.setBackgroundColor(Color.TRANSPARENT);

            // The dp sizes are truncated to int before conversion, so 49.9 dp converts as 49.
            final float bannerWidth = DensityUtil.dpToPx(app, (int) width);
            final float bannerHeight = DensityUtil.dpToPx(app, (int) height);

            // Scale by height when the screen's aspect ratio is below 1.5, otherwise by width,
            // so the banner takes twice its design fraction of the screen.
            float scale;
            // bannerWidth and bannerHeight cancel out of the final size. In the width branch,
            // this.width = screenWidth*2*width/refWidth: for example, 1080*2*320/640 = 1080 px on
            // a 1080x1920 screen (ratio 1.78). this.height keeps the bannerHeight:bannerWidth
            // ratio. In the height branch, a 1920x1080 screen (ratio 0.56) with height 50 of
            // refHeight 360 gives 1080*2*50/360 = 300 px.
            if (screenHeight / screenWidth < 1.5f) {
                scale = screenHeight * (2 * height / refHeight) / bannerHeight;
            } else {
                scale = screenWidth * (2 * width / refWidth) / bannerWidth;
            }
            this.width = (int) (scale * bannerWidth);
            this.height = (int) (scale * bannerHeight);

            // x is the banner centre in design units from the left; y its centre from the bottom.
            container.setX(x / refWidth * screenWidth - this.width / 2);
            // this.width / 2 and this.height / 2 are integer divisions. For x, 320 of refWidth 640
            // on a 1080 screen with width 1080 gives 540 - 540 = 0. For y, screenHeight 1920,
            // height 168 and y 568 of refHeight 1136 give 1920 - 84 - 960 = 876, so the centre
            // sits 960 px from the top. y 0 puts the centre on the bottom edge.
            container.setY(screenHeight - this.height / 2 - y / refHeight * screenHeight);

            // Built with the application context, like the container.
            adView = new AdgBannerView(app);
            adView.setLocationId(locationId);
            adView.setTestMode(isDebugMode);
            adView.setAdListener(this);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = this.width;
            lp.height = this.height;
            // The WRAP_CONTENT values given to the constructor are overwritten at once, so the ad
            // view gets exactly the scaled size.
            container.addView(adView, lp);

            // With no game frame the container stays detached.
            FrameLayout gameFrameLayout = app.getFrameLayout();
            if (gameFrameLayout != null) {
                // The container's params take the same scaled size; its place comes only from setX
                // and setY above.
                gameFrameLayout.addView(container, new FrameLayout.LayoutParams(this.width, this.height));
            }

            // Loading starts here even though the container is INVISIBLE. The banner appears only
            // when activate makes it VISIBLE.
            adView.start();
        }

        public int getBannerId() {
            return bannerId;
        }

        /**
         * Puts the banner on screen, unless loading is paused; then resume brings it back.
         */
        public void activate() {
            visible = true;
            if (!paused) {
                container.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Resumes loading; the banner comes back on screen if it was activated and not hidden.
         */
        public void show() {
            // Only a paused banner is restarted, so a show on a running banner does not call start
            // a second time.
            if (paused) {
                paused = false;
                adView.start();
            }
            if (visible) {
                container.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The ad view is not stopped and paused is left as it is, so a hidden banner keeps its
         * loading state.
         */
        public void hide() {
            visible = false;
            container.setVisibility(View.INVISIBLE);
        }

        /**
         * Stops loading and takes the banner off screen, keeping whether it is to be shown.
         */
        public void pause() {
            paused = true;
            adView.stop();
            container.setVisibility(View.INVISIBLE);
        }

        /**
         * A container that never joined a layout, because there was no game frame, has no parent
         * and is only stopped. The visible and paused flags are left unchanged.
         */
        void destroy() {
            adView.stop();
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
        }

        //
        // AdgBannerListener implements
        // ==========================
        @Override
        public void onReceiveAd() {
            // Both listener callbacks only log; a failed load changes no state in this class.
            Log.d("AdsAdGeneration", "onReceiveAd bannerId[" + bannerId + "] location[" + locationId + "]");
        }

        @Override
        public void onFailedToReceiveAd(int errorCode) {
            Log.d("AdsAdGeneration", "onFailedToReceiveAd bannerId[" + bannerId + "] location[" + locationId + "] " + errorCode);
        }
        // ==========================
    }
}
