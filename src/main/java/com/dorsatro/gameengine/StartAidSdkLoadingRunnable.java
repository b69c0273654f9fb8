/*
 * Tells the AdDialog controller to start loading; the controller must already exist, and no
 * exception is caught.
 */
package com.dorsatro.gameengine;

class StartAidSdkLoadingRunnable implements Runnable {
    final CommonFunction function;

    StartAidSdkLoadingRunnable(CommonFunction function) {
        this.function = function;
    }

    @Override
    public void run() {
        function._aidSdkController.startLoading();
    }
}
