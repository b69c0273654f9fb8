/*
 * Handles the positive button of the alert that a ConfirmDialogRunnable builds, reading that
 * runnable's extra key and function to decide whether the engine hears of the confirmation.
 */
package com.dorsatro.gameengine;

import android.content.DialogInterface;
import android.util.Log;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogRunnable owner;

    ConfirmClickListener(ConfirmDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button hands the alert's callback key to the engine, but only after the
        // game has opted in through setCommonCallback. The dialog closes by itself.
        Log.d("CommonFunction", "Alert confirmed: " + owner.extra);
        if (owner.function.getCommonCallback()) {
            CommonFunction.onCommonCallback(owner.extra, "");
        }
    }
}
