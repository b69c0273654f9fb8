/*
 * Singleton that drives the ad SDK for the game: banners, interaction ads, one full-screen video
 * and reward videos. Public calls return at once until init has succeeded. Otherwise they post a
 * task to the current activity's UI thread, and that task creates, shows or hides the holder
 * objects kept here. Each holder builds its AdSlot and starts its own load in its constructor, and
 * it keeps loaded and canShow flags that show checks before displaying. The shared lists are
 * created in init, so init must run before other calls do anything.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorsatro.herotower2.SmartApplication;
import com.dorsatro.herotower2.R;

import java.util.ArrayList;
import java.util.List;

public class UnionAdManager {

    private static UnionAdManager instance;

    /**
     * Set only after init found an activity and posted the SDK setup task; every public call
     * checks it first.
     */
    private boolean initialized = false;

    /**
     * Used by every holder's load request, so it has to be set before any holder is created.
     */
    TTAdNative adNative;

    /**
     * Created in init; null until then.
     */
    List<BannerAdHolder> bannerAds = null;
    List<InteractionAdHolder> interactionAds = null;
    /**
     * At most one full-screen holder; each createInterstitialVideo replaces it.
     */
    FullScreenAdHolder fullScreenAd = null;

    /**
     * Reward video state: showVideo needs rewardVideoAd to be set, and isVideoReady reports
     * rewardReady only when it is.
     */
    TTRewardVideoAd rewardVideoAd = null;
    boolean canShowVideo = true;
    boolean rewardReady = false;
    boolean pending = false;

    /*--------------------------------Interstitial, Fullscreen, Interaction----------------------------------*/

    private UnionAdManager() {
        initialized = false;
    }

    /**
     * Static guard around TTAdSdk so the SDK is initialized at most once per process; getAdManager
     * throws until init has run.
     */
    static class SdkInitializer {
        private static boolean initialized = false;

        public static TTAdManager getAdManager() {
            if (!initialized) {
                throw new RuntimeException("TTAdSdk is not init, please check.");
            }
            return TTAdSdk.getAdManager();
        }

        /**
         * SDK config: app id, the app's display name, texture view, notifications and lock-screen
         * pages allowed, debug on, single process.
         */
        private static TTAdConfig buildConfig(final Context context, final String appId) {
            return new TTAdConfig.Builder().appId(appId)
                    .useTextureView(true)
                    .appName(context.getString(R.string.app_name))
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(true)
                    .directDownloadNetworkType(4, 3).supportMultiProcess(false)
                    .build();
        }

        private static void initSdk(final Context context, final String appId) {
            // The flag is set only after TTAdSdk.init returns, so if init throws, a later call
            // tries again.
            if (!initialized) {
                TTAdSdk.init(context, buildConfig(context, appId));
                initialized = true;
            }
        }

        public static void init(final Context context, final String appId) {
            initSdk(context, appId);
        }
    }

    /**
     * Requests a 1080x1920 reward video for the code id with deep links allowed; the result goes
     * to a listener bound to this manager and code id.
     */
    final void loadRewardVideo(final String codeId) {
        /*step3:创建广告请求参数 AdSlot,具体参数含义参考文档 */
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("")
                .setOrientation(1)
                .build();

        /*step4:请求广告，调用激励视频异步请求接口 */
        UnionRewardVideoListener listener = new UnionRewardVideoListener(this, codeId);
        adNative.loadRewardVideoAd(slot, listener);
    }

    /**
     * Posts a task that shows the full-screen holder; nothing happens when there is no current
     * activity.
     */
    public void showInterstitialVideo() {
        if (!initialized) {
            return;
        }
        final Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ShowFullScreenAdRunnable(this));
        }
    }

    /**
     * Does nothing until a reward video has been stored in rewardVideoAd; the show task also
     * receives the activity.
     */
    public void showVideo() {
        if (!initialized) {
            return;
        }
        if (rewardVideoAd != null) {
            final Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(new UnionRewardShowTask(this, activity));
            }
        }
    }

    /*--------------------------------Banner----------------------------------*/

    public void showBanner(final int bannerId) {
        if (!initialized) {
            return;
        }
        // Views may only be changed on the UI thread, so the lookup and show run there.
        final Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ShowBannerRunnable(this, bannerId));
        }
    }

    /**
     * Synchronized so two concurrent calls cannot both pass the check. Without an activity the
     * lists are still created but initialized stays false, so a later call recreates them and
     * retries.
     */
    public synchronized void init(String appId) {
        if (initialized) {
            return;
        }
        bannerAds = new ArrayList<>();
        interactionAds = new ArrayList<>();
        final Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UnionAdInitTask(this, appId));
            // Set as soon as the task is posted, before the SDK setup it performs has run.
            initialized = true;
        }
    }

    /**
     * True when any interaction holder has loaded, even one still in its cooldown.
     */
    public boolean isInterstitialReady() {
        if (!initialized) {
            return false;
        }
        boolean hasAd = false;
        for (final InteractionAdHolder holder : interactionAds) {
            if (holder.isLoaded()) {
                hasAd = true;
                break;
            }
        }
        return hasAd;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized UnionAdManager getInstance() {
        if (instance == null) {
            instance = new UnionAdManager();
        }
        return instance;
    }

    public void createVideo(final String codeId) {
        if (!initialized) {
            return;
        }
        final Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UnionRewardLoadTask(this, codeId));
        }
    }

    /**
     * Takes the banner's anchor and size in design coordinates plus the design and real screen
     * sizes; the holder converts them to pixels.
     */
    public void createBanner(int bannerId, String codeId, float anchorX, float anchorY,
                             final float designWidth, final float designHeight, final float designScreenWidth,
                             final float designScreenHeight, final float screenWidth, final float screenHeight) {
        if (!initialized) {
            return;
        }
        final Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UnionBannerCreateTask(this, bannerId, codeId, anchorX, anchorY,
                    designWidth, designHeight, designScreenWidth, designScreenHeight, screenWidth, screenHeight));
        }
    }

    /**
     * False before createInterstitialVideo has run, when fullScreenAd is still null.
     */
    public boolean isInterstitialVideoReady() {
        if (!initialized) {
            return false;
        }
        return fullScreenAd != null && fullScreenAd.isLoaded();
    }

    public boolean isVideoReady() {
        if (!initialized) {
            return false;
        }
        if (rewardVideoAd != null) {
            return rewardReady;
        }
        return false;
    }

    public void hideBanner(final int bannerId) {
        if (!initialized) {
            return;
        }
        final Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new HideBannerRunnable(this, bannerId));
        }
    }

    /**
     * Each call adds another holder, so several interaction ads can be loading at once, even for
     * the same code id.
     */
    public void createInterstitial(final String codeId, final boolean reward) {
        if (!initialized) {
            return;
        }
        final Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AddInteractionAdRunnable(this, codeId, reward));
        }

    }

    /**
     * Only the first holder in the list is ever used: the loop exits after one post, and an empty
     * list or a missing activity posts nothing. That holder may still decline if it has not loaded
     * or is cooling down.
     */
    public void showInterstitial(final boolean reward) {
        if (!initialized) {
            return;
        }
        for (final InteractionAdHolder holder : interactionAds) {
            final Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ShowInteractionAdRunnable(this, holder, reward));
                break;
            }
        }
    }

    public void createInterstitialVideo(final String codeId) {
        if (!initialized) {
            return;
        }
        final Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new LoadFullScreenAdRunnable(this, codeId));
        }
    }

    /**
     * One full-screen video request and its show state; canShow stops the same ad from being shown
     * a second time.
     */
    class FullScreenAdHolder {
        private String codeId;
        boolean canShow;
        boolean loaded;
        TTFullScreenVideoAd fullScreenVideoAd;

        FullScreenAdHolder(String codeId) {
            this.codeId = codeId;
            canShow = true;
            loaded = false;
            loadFullScreenVideo(codeId);
        }

        public boolean isLoaded() {
            return loaded;
        }

        /**
         * The session lock is released first and taken again only when the ad is actually shown,
         * so a call that cannot show leaves it off. canShow goes false before display, so repeated
         * calls show the ad only once.
         */
        public void show() {
            if (fullScreenVideoAd != null) {
                CommonFunction.getInstance().setAppSessionLock(false);
                if (loaded && canShow) {
                    CommonFunction.getInstance().setAppSessionLock(true);
                    canShow = false;
                    fullScreenVideoAd.showFullScreenVideoAd(SmartApplication.getInstance().getActivity());
                }
            } else {
                //没有改全屏视频的缓存
            }
        }

        /**
         * Requests a 1080x1920 full-screen video with deep links; the listener is handed this
         * holder and the code id.
         */
        final void loadFullScreenVideo(final String codeId) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build();
            adNative.loadFullScreenVideoAd(adSlot, new UnionFullScreenLoadListener(this, codeId));
        }
    }

    /**
     * One interaction ad request plus its show state; each show call overwrites rewardOnClose with
     * its own flag.
     */
    class InteractionAdHolder {
        private String codeId;
        boolean rewardOnClose;
        boolean canShow;
        boolean loaded;
        TTInteractionAd interactionAd;

        InteractionAdHolder(String codeId, boolean reward) {
            this.codeId = codeId;
            this.rewardOnClose = reward;
            this.canShow = true;
            this.loaded = false;
            loadInteraction(codeId);
        }

        private void loadInteraction(final String codeId) {
            //step3:创建广告请求参数AdSlot,请求广告
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 900)
                    .build();
            adNative.loadInteractionAd(adSlot, new UnionInterstitialListener(this));
        }

        public boolean isLoaded() {
            return loaded;
        }

        /**
         * Returns silently while no ad object is set. When the ad is not loaded or is still
         * cooling down, a reward request is reported as failed through CommonFunction, and a plain
         * request is dropped without notice.
         */
        public void show(final boolean reward) {
            if (interactionAd == null) {
                return;
            }
            rewardOnClose = reward;
            CommonFunction.getInstance().setAppSessionLock(false);
            if (loaded && canShow) {
                CommonFunction.getInstance().setAppSessionLock(true);
                canShow = false;
                interactionAd.showInteractionAd(SmartApplication.getInstance().getActivity());
            } else if (rewardOnClose) {
                CommonFunction.onAdsInterstitialFailed();
            }
        }
    }

    /**
     * A banner's size, position and visibility; the container is created invisible and placed on
     * screen before the ad loads.
     */
    class BannerAdHolder {
        boolean visible;
        private int id;
        private String codeId;
        private float anchorX;
        private float anchorY;
        FrameLayout container;
        private float designWidth;
        private float designHeight;
        private float designScreenWidth;
        private float designScreenHeight;
        private float screenWidth;
        private float screenHeight;
        int width;
        int height;

        BannerAdHolder(int id, String codeId, float anchorX, float anchorY,
                       final float designWidth, final float designHeight, final float designScreenWidth,
                       final float designScreenHeight, final float screenWidth, final float screenHeight) {
            final SmartApplication app = SmartApplication.getInstance();
            final Activity activity = SmartApplication.getInstance().getActivity();
            Log.i("AdsUnionBanner", "Creating banner");
            this.id = id;
            this.codeId = codeId;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.designWidth = designWidth;
            this.designHeight = designHeight;
            this.designScreenWidth = designScreenWidth;
            this.designScreenHeight = designScreenHeight;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.visible = false;
            container = new FrameLayout(app);
            container.setVisibility(View.INVISIBLE);
            container.setBackgroundColor(Color.TRANSPARENT);
            // The design size is treated as dp and converted to pixels first.
            final float bannerWidth = DensityUtil.dpToPx(app, (int) designWidth);
            final float bannerHeight = DensityUtil.dpToPx(app, (int) designHeight);

            //Scale the banner from the design size to the actual screen size.
            float factor;
            // Example: a 1080x1920 screen has ratio 1.78, so it scales by width. With design width
            // 320 and design screen width 640, the final width is 1080 * (2 * 320 / 640) = 1080
            // px, whatever the dp conversion gave, and the height keeps the banner's aspect ratio.
            // Scaling by height likewise fixes the height at screenHeight * 2 * designHeight /
            // designScreenHeight.
            if(this.screenHeight / this.screenWidth < 1.5f){
                //Aspect ratio below 3:2, scale by height
                factor = this.screenHeight * (2 * this.designHeight / this.designScreenHeight) / bannerHeight;
            } else {
                //Taller screen, scale by width
                factor = this.screenWidth * (2 * this.designWidth / this.designScreenWidth) / bannerWidth;
            }
            this.width = (int) (factor * bannerWidth);
            this.height = (int) (factor * bannerHeight);
            // Centers the banner horizontally on the anchor: anchorX is scaled from design to
            // screen width, then half the width is subtracted (integer halving).
            container.setX(anchorX / this.designScreenWidth * this.screenWidth - this.width / 2);
            // anchorY counts up from the bottom: the banner's center lands at screenHeight minus
            // the scaled anchor, so anchorY = 0 centers it on the bottom edge.
            container.setY(this.screenHeight - this.height / 2 - anchorY / this.designScreenHeight * this.screenHeight);
            // Loading starts only after size and position are set, because the load listener reads
            // width, height and visible from this holder.
            loadBanner(codeId);
        }

        public int getId() {
            return id;
        }

        public void hide() {
            visible = false;
            container.setVisibility(View.INVISIBLE);
        }

        /**
         * Also sets visible, so a banner that loads later is made visible by its load listener.
         */
        public void show() {
            visible = true;
            container.setVisibility(View.VISIBLE);
        }

        private void loadBanner(final String codeId) {
            //step3:创建广告请求参数AdSlot,具体参数含义参考文档
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 90)
                    .build();
            // Requests a 600x90 banner; the listener sizes and attaches the view once it arrives.
            adNative.loadBannerAd(adSlot, new BannerLoadListener(this));
        }
    }
}
