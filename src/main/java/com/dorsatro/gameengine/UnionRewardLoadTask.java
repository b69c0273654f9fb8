/*
 * Defers owner.loadRewardVideo(unitId) to whichever thread runs it, with the unit id fixed at
 * construction.
 */
package com.dorsatro.gameengine;

class UnionRewardLoadTask implements Runnable {
    final UnionAdManager owner;
    final String unitId;
    UnionRewardLoadTask(final UnionAdManager thisOwner, final String unitIdParam) {
        owner = thisOwner;
        unitId = unitIdParam;
    }

    @Override
    public void run() {
        owner.loadRewardVideo(unitId);
    }
}
