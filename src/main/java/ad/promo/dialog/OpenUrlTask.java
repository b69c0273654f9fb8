/*
 * Posted to the AdDialog's handler once a jump URL is built. It dismisses the showing dialog and
 * clears currentDialog, then asks the owner to launch the URL, logging any exception instead of
 * throwing.
 */
package ad.promo.dialog;

import android.util.Log;

class OpenUrlTask implements Runnable {
    final AdDialog owner;
    private final String url;

    OpenUrlTask(AdDialog adDialog, String url) {
        owner = adDialog;
        this.url = url;
    }

    public void run() {
        if (Config.logLevel > 0) {
            Log.v("aid", "now open url: " + url);
        }
        try {
            if (owner.currentDialog != null && owner.currentDialog.isShowing()) {
                owner.currentDialog.dismiss();
                owner.currentDialog = null;
            }
            owner.openUrl(url);
        } catch (Exception ex) {
            AdDialog.logException(ex);
        }
    }
}
