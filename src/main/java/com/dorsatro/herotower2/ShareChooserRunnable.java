/*
 * Captures the activity, chooser and request code when posted; REQUEST_SHARE or REQUEST_SHARE_MAIL
 * marks which share the later result belongs to.
 */
package com.dorsatro.herotower2;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the share chooser on the UI thread; its result comes back through onActivityResult.
 */
class ShareChooserRunnable implements Runnable {
    final Activity activity;
    final Intent chooser;
    final int requestCode;

    ShareChooserRunnable(Activity activity, Intent chooser, int requestCode) {
        this.activity = activity;
        this.chooser = chooser;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        activity.startActivityForResult(chooser, requestCode);
    }
}
