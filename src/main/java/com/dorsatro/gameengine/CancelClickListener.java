/*
 * Dialog button listener that cancels the dialog it belongs to; ConfirmDialogRunnable uses it for
 * the negative button.
 */
package com.dorsatro.gameengine;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogRunnable owner;

    CancelClickListener(ConfirmDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
