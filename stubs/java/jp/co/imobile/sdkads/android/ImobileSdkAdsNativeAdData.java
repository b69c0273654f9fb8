// Stand-in for the i-mobile SDK's native ad data: one native ad of a spot. Full-screen spots
// never receive any, so it holds nothing.
package jp.co.imobile.sdkads.android;

public class ImobileSdkAdsNativeAdData {
}
