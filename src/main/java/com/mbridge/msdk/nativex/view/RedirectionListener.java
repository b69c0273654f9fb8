/*
 * Tracking callback that ties click redirection to a MediaView. When redirection starts, it
 * prepares the view, shows progress and forwards the event. On finish or failure, it hides
 * progress, restores the view and forwards the outcome. Campaign start and finish callbacks do
 * nothing.
 */
package com.mbridge.msdk.nativex.view;

import com.mbridge.msdk.common.util.LogUtil;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.TrackingListener;

final class RedirectionListener implements TrackingListener {
    final MediaView mediaView;

    RedirectionListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public final void onStartRedirection(Campaign campaign, String url) {
        try {
            // The view is prepared before the progress indicator appears, and the outside
            // notification comes last.
            MediaView.beforeRedirection(this.mediaView);
            MediaView.showProgress(this.mediaView);
            MediaView.notifyStartRedirection(this.mediaView, campaign, url);
        } catch (Exception e) {
            LogUtil.error("MBMediaView", e.getMessage());
        }
    }

    @Override
    public final void onFinishRedirection(Campaign campaign, String url) {
        try {
            // Finish and failure run the same teardown, so the view is restored whichever way
            // redirection ends.
            MediaView.hideProgress(this.mediaView);
            MediaView.afterRedirection(this.mediaView);
            MediaView.notifyFinishRedirection(this.mediaView, campaign, url);
        } catch (Exception e) {
            LogUtil.error("MBMediaView", e.getMessage());
        }
    }

    @Override
    public final void onRedirectionFailed(Campaign campaign, String url) {
        try {
            MediaView.hideProgress(this.mediaView);
            MediaView.afterRedirection(this.mediaView);
            MediaView.notifyRedirectionFailed(this.mediaView, campaign, url);
        } catch (Exception e) {
            LogUtil.error("MBMediaView", e.getMessage());
        }
    }

    @Override
    public final void onCampaignStart(Campaign campaign) {
    }

    @Override
    public final boolean handlesRedirection() {
        // Returning true declares that this listener handles redirection itself.
        return true;
    }

    @Override
    public final void onCampaignFinish(Campaign campaign) {
    }
}
