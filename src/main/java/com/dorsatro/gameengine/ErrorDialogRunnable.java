/*
 * Shows an AlertDialog with a fixed title, the message resource given by messageId and one
 * positive button. That button is labelled with R.string.settings and its clicks go to
 * SettingsClickListener.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.app.AlertDialog;

import com.dorsatro.herotower2.R;

class ErrorDialogRunnable implements Runnable {
    final CommonFunction function;
    final Activity activity;
    final int messageId;

    ErrorDialogRunnable(CommonFunction function, Activity activity, int messageId) {
        this.function = function;
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2131624118);
        builder.setMessage(messageId);
        // No negative button is set, so this is the dialog's only button.
        builder.setPositiveButton(R.string.settings, new SettingsClickListener(this));
        builder.create().show();
    }
}
