/*
 * Click handler that takes the owning MediaView out of full-screen mode whenever its view is
 * tapped.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final MediaView mediaView;

    CloseClickListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public final void onClick(View v) {
        this.mediaView.exitFullScreen();
    }
}
