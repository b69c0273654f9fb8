/*
 * Subclass of BaseSignal that declares nothing new, inheriting everything unchanged.
 */
package com.mbridge.msdk.mbsignalcommon.webview;

import com.mbridge.msdk.mbsignalcommon.windvane.BaseSignal;

public class WebViewSignal extends BaseSignal {
}
