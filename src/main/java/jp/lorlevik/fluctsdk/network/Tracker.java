/*
 * Sends tracking URLs as GET requests with a User-Agent header and retries failures with
 * exponential backoff. track builds the request and starts a TrackingTask, whose RetryCallback
 * reports back to this Tracker. The retry counter lives on the Tracker, so every attempt and every
 * URL sent through the same instance shares it. The outcome reaches the optional Callback in
 * listener only when no further retry is due.
 */
package jp.lorlevik.fluctsdk.network;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.lorlevik.fluctsdk.Logger;
import jp.lorlevik.fluctsdk.mediation.Utils;

/**
 * Trackerクラス：トラッキングーに失敗した場合に最大2回、リトライする。
 **/
public class Tracker {

    static final String TAG = "c";
    private int maxRetries = 2;
    int retryCount = 0;

    /**
     * Optional; when it is null, the final tracking outcome is only logged.
     */
    Callback listener;

    /**
     * Each task gets a new RetryCallback bound to this Tracker and the same request, so a retried
     * attempt keeps the retry chain going.
     */
    final TrackingTask createTask(HttpRequest request) {
        final TrackingTask task = new TrackingTask(request);
        task.setListener(new RetryCallback(this, request));
        return task;
    }

    public void track(String url) {

        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder(url);
        builder.addHeader("User-Agent", Utils.getUserAgent());
        execute(builder.build());

    }

    private void execute(HttpRequest request) {
        Logger.debug(TAG, "tracking URL:" + request.getUrl().toString());
        createTask(request).execute();
    }

    /**
     * The delay doubles with each attempt and is capped at 30 seconds: count 1 gives 2000 ms,
     * count 2 gives 4000 ms, and count 5 would give 32000 ms, clipped to 30000.
     */
    long getRetryDelay(int retryCount) {
        return Math.min(30 * 1000, (long) Math.pow(2, retryCount) * 1000);
    }

    /**
     * RetryCallback increments retryCount before calling this. Starting from a fresh Tracker with
     * maxRetries 2, failures at count 1 and count 2 are retried and a failure at count 3 gives up,
     * so there are at most three attempts.
     */
    boolean shouldRetry(HttpResponse response) {
        if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            return false; // Success
        }

        return retryCount <= maxRetries; // Failed
    }

    /**
     * HttpRequest を実行してトラッキングを行う AsyncTask
     */
    static class TrackingTask extends AsyncTask<Void, Void, HttpResponse> {
        private final HttpRequest request;
        /**
         * Timeout in milliseconds passed to HttpClient for each attempt.
         */
        private int timeoutMs = 5000;
        private Exception error;
        private Listener listener;

        TrackingTask(HttpRequest request) {
            this.request = request;
        }

        @Override
        protected HttpResponse doInBackground(Void... params) {
            return sendRequest(params);
        }

        @Override
        protected void onPostExecute(HttpResponse response) {
            deliverResult(response);
        }

        protected HttpResponse sendRequest(Void... params) {

            HttpResponse response = null;
            try {

                HttpClient httpClient = new HttpClient();
                httpClient.setTimeout(timeoutMs);
                response = httpClient.execute(request);

            } catch (IOException e) {
                error = e;
            }
            return response;
        }

        protected void deliverResult(HttpResponse response) {
            String log;
            if (response == null) {
                // trackingの例外
                log = "[tracking FAILED:System Error]" +
                        " url:" + request.getUrl().toString() +
                        ", err: !!! " + error.getMessage() + " !!!";
                Logger.error(TAG, log);

            } else if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                // HTTP異常
                log = "[tracking FAILED:HTTP Error]" +
                        " url:" + request.getUrl().toString() +
                        ", statusCode:" + response.getStatusCode();
                Logger.error(TAG, log);

            } else {
                Logger.debug(TAG, "[tracking SUCCESS]");

            }

            // The listener is called after logging for every outcome, success or failure; tasks
            // built by createTask carry a RetryCallback here.
            if (listener != null) {
                listener.onComplete(response, error);
            }
        }

        void setListener(Listener listener) {
            this.listener = listener;
        }

        interface Listener {
            void onComplete(HttpResponse response, Exception error);
        }
    }

    public interface Callback {
        void onComplete(HttpResponse response, Exception error);
    }
}
