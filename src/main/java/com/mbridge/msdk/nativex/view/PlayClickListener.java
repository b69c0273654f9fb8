/*
 * Play-button handler for a MediaView. It prepares inline playback unless already full-screen, and
 * marks the controller as allowed to play and clicked. It then chooses one of four paths: switch
 * to full-screen, show the full-screen controls, or open full-screen in either the stored context
 * or the clicked view's context.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.mbridge.msdk.common.util.LogUtil;
import com.mbridge.msdk.widget.BaseClickListener;

final class PlayClickListener extends BaseClickListener {
    final MediaView mediaView;

    PlayClickListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    protected final void onViewClick(View v) {
        try {
            if (!this.mediaView.isFullScreen) {
                MediaView.prepareVideoPlay(this.mediaView);
            }
            this.mediaView.controller.setAllowPlay(true);
            this.mediaView.controller.setPlayClicked(true);
            // The play-on-show branch applies only when the view is not full-screen and no
            // full-screen container is attached. While the controller is loading or not playing,
            // the click stops here.
            if (this.mediaView.playOnShow && !this.mediaView.isFullScreen && (this.mediaView.fullScreenContainer == null || this.mediaView.fullScreenContainer.getParent() == null)) {
                if (this.mediaView.controller.isLoading() || !this.mediaView.controller.isPlaying()) {
                    LogUtil.debug("MBMediaView", "is loading or no playing return;");
                } else {
                    MediaView.switchToFullScreen(this.mediaView);
                }
            } else if (this.mediaView.isFullScreen) {
                LogUtil.debug("MBMediaView", "fullScreenShowUI");
                MediaView.showFullScreenUI(this.mediaView);
            } else if (this.mediaView.fullScreenContext != null) {
                this.mediaView.openFullScreen(this.mediaView.fullScreenContext);
            } else {
                this.mediaView.openFullScreen(v.getContext());
            }
        } catch (Throwable e) {
            LogUtil.logThrowable("MBMediaView", e.getMessage(), e);
        }
    }
}
