/*
 * BrowserClient subclass built for a given BrowserView, adding no behavior.
 */
package com.mbridge.msdk.nativex.view;

final class WrapperClient extends BrowserView.BrowserClient {

    WrapperClient(MediaView mediaView, BrowserView browserView) {
        super(browserView);
    }
}
