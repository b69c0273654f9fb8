/*
 * Empty public class in the signal webview package, declaring no members.
 */
package com.mbridge.msdk.mbsignalcommon.webview;

public class SignalHelper {
}
