/*
 * Runs an HTTP GET on a shared cached thread pool and passes the response to subclass hooks. start
 * builds the request from getUrl, with a User-Agent made from device build info plus the package
 * name and version set once through setPackageInfo, then submits a LoadTask. getResult waits for
 * that task and gives null on failure, timeout or interruption. load checks isOk, reads the body
 * through parseResponse and parse, and shuts the client down in its finally block; call shuts it
 * down itself when execute throws.
 */
package ad.promo.dialog;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

abstract class RemoteLoader<T> {
	private static class LoadTask<T> implements Callable<T> {
		protected RemoteLoader<T> owner;
		protected HttpGet request;
		protected DefaultHttpClient client;

		@Override
		public T call() throws Exception {
			if (Config.logLevel > 1) {
				Log.v("aid", " loader.call() ; parent:" + owner);
			}
			HttpResponse response;
			try {
				response = client.execute(request);
			} catch (Exception e) {
				// load never runs, so the client is shut down here.
				client.getConnectionManager().shutdown();
				// The rethrown exception reaches getResult as an ExecutionException, which is
				// logged and yields null.
				throw e;
			}
			if (Config.logLevel > 0) {
				Log.v("aid", " loader.call() ; respoonse:" + response);
			}
			return owner.load(response, this);
		}
	}

	private static final String baseUrl = Config.baseUrl;
	private static String userAgent;

	private static ExecutorService executor;

	private static PackageInfo packageInfo;
	
	private static String agentSuffix = "";

	protected static void setPackageInfo(PackageInfo packageInfo) {
		// Only the first PackageInfo is kept; later calls leave agentSuffix unchanged.
		if (RemoteLoader.packageInfo != null) {
			return;
		}
		RemoteLoader.packageInfo = packageInfo;
		agentSuffix = " " + RemoteLoader.packageInfo.packageName + "/"
				+ RemoteLoader.packageInfo.versionCode;
	}

	private Future<T> future = null;

	public abstract String getUrl();

	/**
	 * Call only after start, which sets future.
	 */
	public T getResult() {
		try {
			// With the default timeout the wait is 10001 ms, while connect and socket timeouts are
			// each 10000 ms, so the wait can end before the request gives up, returning null while
			// the task keeps running.
			return future.get(getTimeout() + 1, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			logError(e);
		} catch (TimeoutException e) {
			logError(e);
		}
		return null;
	}

	protected String getUserAgent() {
		return userAgent + agentSuffix;
	}

	protected HttpGet createRequest() {
		String url = getUrl();
		HttpGet updateRequest = new HttpGet(url);
		updateRequest.addHeader("User-Agent", getUserAgent());

		// A locale such as en_US is sent as en-US.
		String locale = Locale.getDefault().toString();
		if (locale != null) {
			updateRequest.addHeader("Accept-Language", locale.replace('_', '-'));
		}

		return updateRequest;
	}

	public void start() {
		LoadTask<T> task = new LoadTask<T>();
		task.request = createRequest();
		task.owner = this;
		BasicHttpParams params = new BasicHttpParams();
		HttpClientParams.setRedirecting(params, followRedirects());
		int to = getTimeout();
		HttpConnectionParams.setSoTimeout(params, to);
		HttpConnectionParams.setConnectionTimeout(params, to);
		task.client = new DefaultHttpClient(params);
		future = executor.submit(task);
	}

	protected boolean followRedirects() {
		return true;
	}

	protected static String getBaseUrl() {
		return baseUrl;
	}

	protected int getTimeout() {
		return 10000;
	}

	protected boolean isOk(StatusLine statusLine) {
		return statusLine.getStatusCode() == 200;
	}

	/**
	 * Returns null by default, so a subclass that does not override it gets null even for a 200
	 * response.
	 */
	protected T parse(InputStream is) {
		return null;
	}

	protected T parseResponse(HttpResponse response)
			throws IllegalStateException, IOException, RuntimeException {
		InputStream is = response.getEntity().getContent();
		return parse(is);
	}

	protected T load(HttpResponse response, LoadTask<T> task) {
		try {
			StatusLine statusLine = response.getStatusLine();
			if (isOk(statusLine)) {
				return parseResponse(response);
			}
			// A non-OK status returns null without reading the body.
			return null;
		} catch (IllegalStateException e) {
			logError(e);
			return null;
		} catch (IOException e) {
			logError(e);
			return null;
		} finally {
			// Runs after success, a non-OK status and a caught exception alike; a RuntimeException
			// from parsing still propagates after the shutdown.
			try {
				task.client.getConnectionManager().shutdown();
			} catch (RuntimeException e) {
				if (Config.logLevel > 0) {
					Log.v("aid", "Exception:" + e + "/"
							+ Arrays.toString(e.getStackTrace()));
				}
			}
		}
	}

	private void logError(Exception e) {
		if (Config.logLevel > 0) {
			Log.w("aid", "Exception on load:" + getUrl() + " ;"
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	static {
		// Built once when the class loads.
		userAgent = String.format(
				"Mrd/1.1.1 (Linux; U; Android %s; %s %s)",
				Build.VERSION.RELEASE, Build.BRAND, Build.MODEL);
		executor = Executors.newCachedThreadPool();
	}
}
