package com.dorsatro.gameengine;

import com.dorsatro.herotower2.SmartApplication;

// initializes the SDK and creates the ad loader on the UI thread
class UnionAdInitTask implements Runnable {
    final UnionAdManager owner;
    final String appId;
    UnionAdInitTask(final UnionAdManager thisOwner, final String appIdParam) {
        owner = thisOwner;
        appId = appIdParam;
    }

    @Override
    public void run() {
        // The SDK is set up before the ad loader is created from it.
        UnionAdManager.SdkInitializer.init(SmartApplication.getInstance(), appId);
        // The loader is bound to the current activity, which is null when none is attached.
        owner.adNative = UnionAdManager.SdkInitializer.getAdManager().createAdNative(SmartApplication.getInstance().getActivity());
    }
}
