// Stand-in for the Union (openadsdk) SDK's entry point: init takes the config, getAdManager gives the manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static synchronized void init(Context context, TTAdConfig config) {
        // Ignores context; only logs and creates the manager.
        Log.d("TTAdSdk", "init app " + config.appId + " (" + config.appName + ")");
        adManager = new TTAdManager();
    }

    public static synchronized TTAdManager getAdManager() {
        return adManager;
    }
}
