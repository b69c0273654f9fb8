/*
 * Puts one Nend ad holder into the shared list and starts its first load, both on the thread that
 * runs this task.
 */
package com.dorsatro.gameengine;

import java.util.List;

class AddNendAdRunnable implements Runnable {
    final List<NendAds.NendAdHolder> ads;
    final NendAds.NendAdHolder holder;

    AddNendAdRunnable(List<NendAds.NendAdHolder> ads, NendAds.NendAdHolder holder) {
        this.ads = ads;
        this.holder = holder;
    }

    @Override
    public void run() {
        // The holder joins its list, then its first load starts; the answer comes later.
        ads.add(holder);
        holder.load();
    }
}
