/*
 * Runnable posted by the video ad's constructor that builds the SDK ad on the UI thread. It reads
 * a debug_build flag from the app's manifest metadata and builds the ad settings with it. It then
 * creates the ad for the group and unit ids on the current activity, registers the listener and
 * requests the first load.
 */
package com.dorsatro.gameengine;

import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dorsatro.herotower2.SmartApplication;

class LorlevikVideoLoader implements Runnable{
    final AdManager.LorlevikVideoAd lorlevikVideo;
    final AdManager manager;
    final String groupId;
    final String unitId;
    final jp.lorlevik.fluctsdk.k.a_2 listener;

    LorlevikVideoLoader(AdManager.LorlevikVideoAd lorlevikVideo, AdManager manager, String groupId, String unitId, jp.lorlevik.fluctsdk.k.a_2 listener) {
        this.lorlevikVideo = lorlevikVideo;
        this.manager = manager;
        this.groupId = groupId;
        this.unitId = unitId;
        this.listener = listener;
    }

    @Override
    public void run() {
        final ContextWrapper appContext = SmartApplication.getInstance();
        // debugBuild stays false if the package lookup throws or the key is absent.
        boolean debugBuild = false;
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            debugBuild = appInfo.metaData.getBoolean("debug_build", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        jp.lorlevik.fluctsdk.n.a_2 builder = new jp.lorlevik.fluctsdk.n.a_2();
        // Two builder options are fixed to false and the other two follow debugBuild.
        builder.a(false);
        builder.d(false);
        builder.c(debugBuild);
        builder.b(debugBuild);
        jp.lorlevik.fluctsdk.n adSettings = builder.a();
        lorlevikVideo.lorlevikAd = jp.lorlevik.fluctsdk.k.a(groupId, unitId, SmartApplication.getInstance().getActivity(), adSettings);
        lorlevikVideo.lorlevikAd.a(listener);
        // Must come after lorlevikAd is set, because the posted start task calls it and isReady()
        // returns false while it is null.
        lorlevikVideo.requestLoad();
    }
}
