/*
 * Initialises the MIntegralSDK. It takes the SDK instance from MIntegralSDKFactory, builds the
 * configuration map from the app id and key, and passes that map to init with the application-wide
 * SmartApplication instance as context rather than an activity.
 */
package com.dorsatro.gameengine;


import com.dorsatro.herotower2.SmartApplication;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import java.util.Map;

class InitMintegralRunnable implements Runnable {
    final AdLoader manager;
    final String appId;
    final String appKey;

    InitMintegralRunnable(AdLoader manager, String appId, String appKey) {
        this.manager = manager;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        SmartApplication context = SmartApplication.getInstance();
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, String> checkParam = sdk.getMTGConfigurationMap(appId, appKey);
        sdk.init(checkParam, context);
    }
}
