/*
 * Relays feedback alert status changes to the end card's web page. Each callback builds a JSON
 * object with a status code, Base64-encodes it and fires the "onFeedbackAlertStatusNotify" event
 * on the owning view's webView. Both "Two" callbacks send status 2 and the "One" callback sends 1.
 */
package com.anythink.expressad.video.module;

import android.util.Base64;

import com.anythink.core.common.base.SdkContext;
import com.anythink.expressad.atsignalcommon.windvane.WindVaneEventDispatcher;
import com.anythink.expressad.foundation.feedback.FeedbackAlertListener;

import org.json.JSONObject;

final class AnythinkH5EndCardView$6 implements FeedbackAlertListener {
    /**
     * The webView field is read at each callback, so events go to whatever web view the card holds
     * at that moment.
     */
    final AnythinkH5EndCardView cardView;

    AnythinkH5EndCardView$6(AnythinkH5EndCardView view) {
        this.cardView = view;
    }

    @Override
    public final void notifyFeedbackStatusTwoFirst() {
        String js = "";

        try {
            JSONObject jsonObject = new JSONObject();
            // The status is added only when the SDK context is set; otherwise the object stays
            // empty and "{}" is still sent.
            if (SdkContext.getInstance().getContext() != null) {
                jsonObject.put("status", 2);
            }

            js = jsonObject.toString();
        } catch (Throwable throwable) {
            throwable.getMessage();
        }

        // NO_WRAP keeps the encoded payload on one line with no trailing newline, so {"status":2}
        // arrives as a single Base64 token.
        String para = Base64.encodeToString(js.getBytes(), Base64.NO_WRAP);
        WindVaneEventDispatcher.getInstance().fireEvent(cardView.webView, "onFeedbackAlertStatusNotify", para);
    }

    @Override
    public final void notifyFeedbackStatusTwoSecond() {
        String js = "";

        try {
            JSONObject jsonObject = new JSONObject();
            if (SdkContext.getInstance().getContext() != null) {
                jsonObject.put("status", 2);
            }

            js = jsonObject.toString();
        } catch (Throwable e) {
            e.getMessage();
        }

        String para = Base64.encodeToString(js.getBytes(), Base64.NO_WRAP);
        WindVaneEventDispatcher.getInstance().fireEvent(cardView.webView, "onFeedbackAlertStatusNotify", para);
    }

    @Override
    public final void notifyFeedbackStatusOne() {
        String js = "";

        try {
            JSONObject jsonObject = new JSONObject();
            if (SdkContext.getInstance().getContext() != null) {
                // This is the only callback that reports status 1.
                jsonObject.put("status", 1);
            }

            js = jsonObject.toString();
        } catch (Throwable e) {
            e.getMessage();
        }

        String para = Base64.encodeToString(js.getBytes(), Base64.NO_WRAP);
        WindVaneEventDispatcher.getInstance().fireEvent(cardView.webView, "onFeedbackAlertStatusNotify", para);
    }
}
