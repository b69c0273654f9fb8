/*
 * Asks the AdDialog controller to show its dialog with the ON_EXIT trigger unless one is already
 * showing. Any exception, including one from a null controller, is printed and ignored.
 */
package com.dorsatro.gameengine;

import ad.promo.dialog.AdDialog;

class ExitAidSdkRunnable implements Runnable {
    final CommonFunction function;

    ExitAidSdkRunnable(CommonFunction function) {
        this.function = function;
    }

    @Override
    public void run() {
        try {
            if (!function._aidSdkController.isDialogShowing()) {
                function._aidSdkController.showDialog(AdDialog.ShowTrigger.ON_EXIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
