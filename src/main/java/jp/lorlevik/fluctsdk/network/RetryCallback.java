/*
 * Decides, after each tracking attempt completes, whether to run it again. It bumps the owning
 * Tracker's shared retryCount and asks Tracker.shouldRetry. It then either schedules a fresh task
 * for the same request after getRetryDelay milliseconds or forwards the final response and error
 * to the Tracker's callback.
 */
package jp.lorlevik.fluctsdk.network;

import android.os.Handler;
import android.os.Looper;

import jp.lorlevik.fluctsdk.Logger;

/**
 * トラッキングに失敗した場合にリトライを行うコールバック
 */
class RetryCallback implements Tracker.TrackingTask.Listener {
    final Tracker tracker;
    final HttpRequest request;

    RetryCallback(Tracker tracker, HttpRequest request) {
        this.tracker = tracker;
        this.request = request;
    }

    @Override
    public void onComplete(HttpResponse response, Exception error) {
        // リトライ（失敗時のみ）
        tracker.retryCount++;
        if (tracker.shouldRetry(response)) {
            Logger.debug(Tracker.TAG, "[Retry] url:" + request.getUrl().toString());
            final long delay = tracker.getRetryDelay(tracker.retryCount);
            // Posted on the main looper because AsyncTask.execute must be called from the main
            // thread; createTask gives the new task its own RetryCallback, which continues the
            // chain.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tracker.createTask(request).execute();
                }
            }, delay);
            return;
        }

        // リトライしない場合はコールバックへ通知
        if (tracker.listener != null) {
            tracker.listener.onComplete(response, error);
        }

    }
}
