/*
 * Positive-button handler of the permission dialog; it opens settings so the user can turn
 * notifications on. Before Android O it opens the general settings screen, because the per-app
 * notification settings action starts at O. From O on it opens this app's notification page,
 * taking the package from the owning runnable's activity.
 */
package com.dorsatro.gameengine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    final ShowPermissionDialogRunnable owner;

    OpenSettingsListener(ShowPermissionDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_SETTINGS);
            // Both branches start the screen in a new task kept out of the recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        } else {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, owner.activity.getApplicationInfo().packageName);
        }

        owner.activity.startActivity(intent);
    }
}
