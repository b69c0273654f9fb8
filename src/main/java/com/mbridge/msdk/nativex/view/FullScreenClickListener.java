/*
 * Click handler that calls MediaView's static helper to show the full-screen controls of the
 * owning view.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

final class FullScreenClickListener implements View.OnClickListener {
    final MediaView mediaView;

    FullScreenClickListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public final void onClick(View v) {
        MediaView.showFullScreenUI(this.mediaView);
    }
}
