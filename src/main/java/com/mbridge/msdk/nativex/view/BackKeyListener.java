/*
 * Key listener for a MediaView that handles the Android back key (key code 4) by leaving
 * full-screen and consuming the key.
 */
package com.mbridge.msdk.nativex.view;

import android.view.KeyEvent;
import android.view.View;

import com.mbridge.msdk.common.util.LogUtil;

final class BackKeyListener implements View.OnKeyListener {
    final MediaView mediaView;

    BackKeyListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        try {
            // Other keys return false so the view's normal key handling still runs.
            if (event.getKeyCode() != 4) {
                return false;
            }
            this.mediaView.exitFullScreen();
            return true;
        } catch (Throwable e) {
            // If exiting fails, the error is logged and the key is reported unhandled.
            LogUtil.error("MBMediaView", e.getMessage());
            return false;
        }
    }
}
