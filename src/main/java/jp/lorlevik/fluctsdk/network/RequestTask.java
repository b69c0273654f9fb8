/*
 * Runs one ad request off the main thread and reports the outcome to a ResultListener on the main
 * thread. In the background, sendRequest rebuilds the prepared request with storage and
 * advertising-ID parameters and a User-Agent header, then executes it with HttpClient. It packs
 * the response or the thrown exception, together with any advertising info it fetched, into a
 * Result. onPostExecute then routes that Result to onSuccess for an HTTP 200 response and to
 * onError for anything else.
 */
package jp.lorlevik.fluctsdk.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import jp.lorlevik.fluctsdk.Logger;
import jp.lorlevik.fluctsdk.mediation.AdvertisingIdFetcher;
import jp.lorlevik.fluctsdk.mediation.AdvertisingIdInfo;
import jp.lorlevik.fluctsdk.mediation.Utils;

/**
 * HttpRequest を実行しレスポンスを取得する AsyncTask
 */
public class RequestTask extends AsyncTask<Void, Void, RequestTask.Result> {
    private static final String TAG = "e";
    /**
     * The context is held weakly so a pending request does not keep it alive; once the context has
     * been collected, advertising info is not fetched.
     */
    private final WeakReference<Context> contextRef;
    private final HttpRequest request;
    /**
     * Must be set before the task finishes, because deliverResult discards the result when this is
     * null.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public RequestTask(Context context, HttpRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
    }

    @Override
    protected Result doInBackground(Void... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        deliverResult(result);
    }

    protected Result sendRequest(Void... params) {
        Exception error = null;
        AdvertisingIdInfo adInfo = null;
        try {
            Context context = contextRef.get();
            // User agent initialization runs only above API level 17; on lower levels getUserAgent
            // is read without it.
            if (Build.VERSION.SDK_INT > 17) {
                Utils.initUserAgent(context);
            }
            // The prepared request's URL already carries a query string, so the params added below
            // are appended after '&'.
            HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder(request);

            builder.addParam("asc", Utils.getAvailableStorageLabel());

            // ユーザーエージェントを追加
            builder.addHeader("User-Agent", Utils.getUserAgent());

            // アドインフォメーションを取得
            if (context != null) {
                adInfo = new AdvertisingIdFetcher().fetchAdvertisingId(context);
            }

            // ifa and lmt are sent only when advertising info was obtained, so a collected context
            // or a null fetch result leaves both out.
            if (adInfo != null) {
                builder.addParam("ifa", adInfo.getId());

                // 広告トラッキング制限フラグ
                String adLimitFlag = adInfo.isLimitAdTrackingEnabled() ? "1" : "0";
                builder.addParam("lmt", adLimitFlag);
            }

            HttpClient client = new HttpClient();
            HttpRequest request = builder.build();
            Logger.info(TAG, "url: " + request.getUrl());
            HttpResponse r = client.execute(request);
            Logger.verbose(TAG, r.getBody());
            return new Result(r, null, new AdInfoHolder(adInfo));
        } catch (Exception e) {
            error = e;
        }

        return new Result(null, error, new AdInfoHolder(adInfo));
    }

    protected void deliverResult(Result result) {
        if (listener == null) {
            return;
        }

        // Only HTTP 200 counts as success. A non-200 response reaches onError with a null error,
        // and a thrown exception reaches onError with a null response, so onError handlers must
        // check both.
        if (result.getResponse() != null &&
                result.getResponse().getStatusCode() == HttpURLConnection.HTTP_OK) {
            listener.onSuccess(result.getResponse(), result.getAdInfo());
        } else {
            listener.onError(result.getResponse(), result.getError(), result.getAdInfo());
        }
    }

    /**
     * Wraps the possibly null advertising info so listeners always receive a non-null holder,
     * since both Result paths in sendRequest create one.
     */
    public static class AdInfoHolder {
        private final AdvertisingIdInfo adInfo;

        AdInfoHolder(AdvertisingIdInfo adInfo) {
            this.adInfo = adInfo;
        }

        public AdvertisingIdInfo getAdInfo() {
            return adInfo;
        }
    }

    static class Result {
        private final HttpResponse response;
        private final Exception error;
        private final AdInfoHolder adInfo;

        Result(HttpResponse response, Exception error, AdInfoHolder adInfoHolder) {
            this.response = response;
            this.error = error;
            this.adInfo = adInfoHolder;
        }

        Exception getError() {
            return error;
        }

        AdInfoHolder getAdInfo() {
            return adInfo;
        }

        HttpResponse getResponse() {
            return response;
        }
    }

    public interface ResultListener {
        void onSuccess(HttpResponse response, AdInfoHolder adInfo);

        void onError(HttpResponse response, Exception error, AdInfoHolder adInfo);
    }
}
