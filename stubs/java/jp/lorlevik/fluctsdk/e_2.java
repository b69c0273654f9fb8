// Stand-in for the lorlevik (fluct) SDK's video error codes (one-letter name e_2 kept as the callers write it).
package jp.lorlevik.fluctsdk;

public enum e_2 {
    CONNECTION_TIMEOUT,
    LOAD_FAILED,
    NOT_READY,
    NO_ADS,
    BAD_REQUEST,
    VIDEO_PLAY_FAILED,
    WRONG_CONFIGURATION,
    NOT_CONNECTED_TO_INTERNET,
    PLAY_SERVICES_UNAVAILABLE,
    ILLEGAL_STATE,
    UNKNOWN
}
