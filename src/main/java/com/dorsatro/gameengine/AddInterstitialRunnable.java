/*
 * Builds one InterstitialAdHolder on the host's activity for the given spot id and rewarded flag,
 * and appends it to the host's interstitials list.
 */
package com.dorsatro.gameengine;

class AddInterstitialRunnable implements Runnable {
    final AdExchangeManager host;
    final String spotId;
    final boolean rewarded;

    AddInterstitialRunnable(AdExchangeManager host, String spotId, boolean rewarded) {
        this.host = host;
        this.spotId = spotId;
        this.rewarded = rewarded;
    }

    @Override
    public void run() {
        AdExchangeManager.InterstitialAdHolder spot =
                host.new InterstitialAdHolder(host.activity, spotId, rewarded);
        host.interstitials.add(spot);
    }
}
