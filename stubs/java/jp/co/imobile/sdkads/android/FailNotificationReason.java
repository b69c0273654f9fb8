// Stand-in for the i-mobile SDK's failure reason: why a spot could not load or show an ad.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
    /** The spot was registered without an id. */
    PARAM,
    /** A show was asked for while the spot had no loaded ad. */
    AD_NOT_READY
}
