/*
 * Builds and shows the dialog NotificationCenter raises when notifications are disabled.
 * registerNotifications posts it with runOnUiThread because dialogs are shown from the UI thread.
 * The title and message come from resource ids written as numeric literals.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.app.AlertDialog;

import com.dorsatro.herotower2.R;

class ShowPermissionDialogRunnable implements Runnable {
    final NotificationCenter notificationCenter;
    final Activity activity;

    ShowPermissionDialogRunnable(NotificationCenter notificationCenter, Activity activity) {
        this.notificationCenter = notificationCenter;
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
        alertDialogBuilder.setTitle(2131624118);
        alertDialogBuilder.setMessage(2131624119);
        // Both listeners receive this runnable; OpenSettingsListener reads its activity to start
        // settings, while the cancel listener only dismisses the dialog.
        alertDialogBuilder.setPositiveButton(R.string.settings, new OpenSettingsListener(this));
        alertDialogBuilder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));

        AlertDialog permissionDialog = alertDialogBuilder.create();

        permissionDialog.show();
    }
}
