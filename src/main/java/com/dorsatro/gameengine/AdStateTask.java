package com.dorsatro.gameengine;

/**
 * Resumes the given banner holder when run.
 */
class AdStateTask implements Runnable {
    final AdExchangeManager host;
    final AdExchangeManager.BannerAdHolder task;
    AdStateTask(AdExchangeManager host, AdExchangeManager.BannerAdHolder task) {
        this.host = host;
        this.task = task;
    }
    @Override
    public void run() {
        task.resume();
    }
}
