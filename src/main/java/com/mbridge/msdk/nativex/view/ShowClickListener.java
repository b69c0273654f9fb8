/*
 * Click handler that opens the owning MediaView full-screen in the tapped view's context. Unlike
 * the play handler, it sets no controller flags.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.mbridge.msdk.common.util.LogUtil;
import com.mbridge.msdk.widget.BaseClickListener;

final class ShowClickListener extends BaseClickListener {
    final MediaView mediaView;

    ShowClickListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    protected final void onViewClick(View v) {
        try {
            this.mediaView.openFullScreen(v.getContext());
        } catch (Exception e) {
            LogUtil.error("MBMediaView", e.getMessage());
        }
    }
}
