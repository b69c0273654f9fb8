// Stand-in for the Google Mobile Ads SDK's AdMob adapter class: the key under which AdMob's own request extras go.
package com.google.ads.mediation.admob;

/**
 * Only a key; it adapts nothing.
 */
public class AdMobAdapter {
}
