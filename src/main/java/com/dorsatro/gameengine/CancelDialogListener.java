/*
 * Negative-button handler for the notification permission dialog; it only cancels the dialog,
 * ignoring its owner and the button index.
 */
package com.dorsatro.gameengine;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ShowPermissionDialogRunnable owner;

    CancelDialogListener(ShowPermissionDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
