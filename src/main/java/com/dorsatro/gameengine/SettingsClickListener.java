/*
 * Handles the settings button of the error dialog that an ErrorDialogRunnable builds, using that
 * runnable's activity to open the system's app details screen.
 */
package com.dorsatro.gameengine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;

    SettingsClickListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Opens the app's own settings page, found by package name, where the user can grant the
        // permission that can no longer be asked for.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", owner.activity.getApplicationInfo().packageName, null));
        // NEW_TASK starts the settings screen in its own task, and EXCLUDE_FROM_RECENTS keeps that
        // task out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        owner.activity.startActivity(intent);
    }
}
