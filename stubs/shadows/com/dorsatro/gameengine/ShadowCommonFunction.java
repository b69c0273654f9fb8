// Stand-in for the game's native code: under Robolectric this shadow takes CommonFunction's
// static native callbacks, records each one (name and arguments) and logs it.
package com.dorsatro.gameengine;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each callback body ignores its meaning and passes its name and arguments to record, which strips
 * the brackets from Arrays.toString to build a string such as "onDownloadStateChanged(3)" or
 * "onAdsVideoReady()". It appends that string to the static calls list under a lock and logs it.
 * callsNamed then filters the list by the "name(" prefix.
 */
@Implements(CommonFunction.class)
public class ShadowCommonFunction {

    /** Each callback as "name(arg1, arg2, ...)", in the order the engine received them. */
    public static final List<String> calls = new ArrayList<String>();

    private static void record(String name, Object... args) {
        String call = name + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
        synchronized (calls) {
            calls.add(call);
        }
        Log.i("NativeEngine", call);
    }

    /** The recorded calls that start with the given name, in order. */
    public static List<String> callsNamed(String name) {
        List<String> found = new ArrayList<String>();
        synchronized (calls) {
            for (String call : calls) {
                if (call.startsWith(name + "(")) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    @Implementation
    protected static void onPermissionUpdated(int permission, boolean granted) { record("onPermissionUpdated", permission, granted); }
    @Implementation
    protected static void onNetworkConnection(boolean connected, String address) { record("onNetworkConnection", connected, address); }
    @Implementation
    protected static void onCommonCallback(String eventKey, String eventValue) { record("onCommonCallback", eventKey, eventValue); }
    @Implementation
    protected static void onDownloadStateChanged(int newState) { record("onDownloadStateChanged", newState); }
    @Implementation
    protected static void onDownloadProgressUpdated(long total, long progress, long timeRemaining, float averageSpeed) { record("onDownloadProgressUpdated", total, progress, timeRemaining, averageSpeed); }
    @Implementation
    protected static void onAdsInterstitialReady() { record("onAdsInterstitialReady"); }
    @Implementation
    protected static void onAdsInterstitialFailed() { record("onAdsInterstitialFailed"); }
    @Implementation
    protected static void onAdsInterstitialStarted() { record("onAdsInterstitialStarted"); }
    @Implementation
    protected static void onAdsInterstitialClosed() { record("onAdsInterstitialClosed"); }
    @Implementation
    protected static void onAdsInterstitialReward() { record("onAdsInterstitialReward"); }
    @Implementation
    protected static void onAdsVideoReady() { record("onAdsVideoReady"); }
    @Implementation
    protected static void onAdsVideoFailed() { record("onAdsVideoFailed"); }
    @Implementation
    protected static void onAdsVideoStarted() { record("onAdsVideoStarted"); }
    @Implementation
    protected static void onAdsVideoClosed() { record("onAdsVideoClosed"); }
    @Implementation
    protected static void onAdsVideoReward() { record("onAdsVideoReward"); }
}
