/*
 * Hands out threads whose names carry a running count, one thread per call; the count is shared,
 * so newThread is synchronized to keep each name unique.
 */
package ad.promo.dialog;

import android.util.Log;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of AdDialog's scheduler: low-priority daemon threads, so the refresh loop
 * never holds the process open or competes with the UI thread.
 */
class BackgroundThreadFactory implements ThreadFactory {
    private int count = 0;

    public synchronized Thread newThread(Runnable r) {
        // Incremented before use, so the first thread is named "aid-background-1".
        count++;
        Thread thread = new Thread(r, "aid-background-" + count);
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        if (Config.logLevel > 0) Log.v("aid", "new background thread:" + thread.getName());
        return thread;
    }
}
