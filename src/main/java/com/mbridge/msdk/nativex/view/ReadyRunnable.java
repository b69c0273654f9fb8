/*
 * Runnable that sets the owning MediaView's readyFlag to true each time it runs.
 */
package com.mbridge.msdk.nativex.view;

import android.widget.TextView;

final class ReadyRunnable implements Runnable {
    final MediaView mediaView;

    ReadyRunnable(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public final void run() {
        this.mediaView.readyFlag = true;
        if (this.mediaView.isFullScreen) {
            TextView textView = this.mediaView.fullScreenTextView;
        }
    }
}
