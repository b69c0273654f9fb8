/*
 * Builds and shows an AlertDialog with the captured title and message. The negative button cancels
 * the dialog and the positive button is handled by ConfirmClickListener. Each button is added only
 * when its text is given.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

class ConfirmDialogRunnable implements Runnable {
    final CommonFunction function;
    final Activity activity;
    final String title;
    final String message;
    final String positiveText;
    final String negativeText;
    final String extra;

    ConfirmDialogRunnable(CommonFunction function, Activity activity, String title, String message,
            String positiveText, String negativeText, String extra) {
        this.function = function;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.extra = extra;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);

        // TextUtils.isEmpty treats null and empty text alike, so either button is left out for a
        // missing label; with both left out the dialog has no buttons.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new CancelClickListener(this));
        }

        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new ConfirmClickListener(this));
        }

        builder.create().show();
    }
}
