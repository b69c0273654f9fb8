/*
 * Tells the AdDialog controller to stop loading; the controller must already exist, and no
 * exception is caught.
 */
package com.dorsatro.gameengine;

class StopAidSdkLoadingRunnable implements Runnable {
    final CommonFunction function;

    StopAidSdkLoadingRunnable(CommonFunction function) {
        this.function = function;
    }

    @Override
    public void run() {
        function._aidSdkController.stopLoading();
    }
}
