/*
 * Fetches advertisement content in the background, shows it in a dialog and handles clicks on it.
 * startLoading schedules a RefreshTask on a shared single-thread scheduler. Each refresh gets the
 * static session key once, asks the server for the content list at this instance's slot index, and
 * hands the first entry to a ContentLoadTask, which calls setContent. showDialog builds a dialog
 * through a DialogFactory and records a DialogState for it. An action click resolves the landing
 * URL through ClickLoader, or reuses the cached one, and posts an OpenUrlTask to the handler;
 * pendingTasks keeps every Future so stopLoading can cancel them.
 */
package ad.promo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * AdDialog shows a dialog with advertisement content.
 * 
 * To initialize Client, {@link #AdDialog(String, Activity)} is called with
 * a media code.
 * To Show dialog, {@link #showDialog(ShowTrigger)} is called with proper kind of dialog.
 * 
 * @see #defaultDialogFactory()
 * @see #showDialog(ShowTrigger)
 */
public class AdDialog {
    /**
     * Only chooses the refresh interval in the constructor: above 0 it is 30 seconds, otherwise
     * 600.
     */
    private static final int debugLevel = Config.debugLevel;
    /**
     * Copied into the BitmapFactory options' out sizes by decodeBitmap before decoding.
     */
    static int maxWidth = 300;
    static int maxHeight = 250;
    /**
     * Shared by all instances and fetched by the first refresh that finds it null; every server
     * URL carries it as ucd.
     */
    private static String sessionKey;
    /**
     * Marks which of the 50 slot numbers live instances hold; only the static synchronized
     * acquireSlot and releaseSlot touch it.
     */
    private static final boolean[] slotUsed;
    /**
     * One background thread runs every refresh, content load and click lookup for all instances in
     * turn, so a slow request delays the rest.
     */
    private static ScheduledExecutorService scheduler;
    private final Activity activity;
    private final Handler handler;
    final String mediaCode;
    private AdContent content;
    /**
     * Maps each submitted task object to its Future so stopLoading can cancel them; keys are weak,
     * and the constructor wraps the map as synchronized.
     */
    private Map<Object, Future<?>> pendingTasks;
    /**
     * Per-dialog click data, weakly keyed so dismissed dialogs can be collected.
     */
    private WeakHashMap<Dialog, DialogState> dialogStates;
    /**
     * Set by startLoading and cleared by stopLoading; volatile because resetRefreshTime reads it
     * without taking the lock.
     */
    private volatile boolean loading;
    private long lastRefreshTime;
    private int refreshIntervalSeconds;
    /**
     * Server index the current content was loaded for, or -1 when there is none; showDialog copies
     * it into DialogState and reports it via ShownLoader.
     */
    private int currentIndex;
    private Future<?> pendingTask;
    /**
     * Lets requestClick ignore a click that comes within 1000 ms of the last accepted one.
     */
    private long lastClickTime;
    /**
     * Number from 0 to 49, held for this instance's lifetime; getSlot turns it into the server
     * index.
     */
    private short slot;
    /**
     * Chooses which of the two server indexes getSlot returns; flipped each time setContent
     * accepts content.
     */
    private boolean useSecondSlots;
    /**
     * Last dialog shown; OpenUrlTask dismisses it and sets it back to null.
     */
    Dialog currentDialog;
    private DialogFactory dialogFactory;
    /**
     * Optional; when its shouldShow returns true, showDialog returns without creating a dialog.
     */
    ShowInterceptor listener;
    int onDemandCount;
    int onExitCount;

    static {
        // Runs once per class load, so every instance shares the slot table and the scheduler
        // thread.
        slotUsed = new boolean[50];
        scheduler = Executors.newScheduledThreadPool(1, new BackgroundThreadFactory());
    }

    /**
     * trigger of dialog show.  Used by dialog factory.
     * 
     * @see #defaultDialogFactory()
     * @see DialogFactory
     */
    public enum ShowTrigger {
    	/**
    	 * On exit dialog.
    	 */
    	ON_EXIT,
        /**
         * On demand dialog.
         */
    	ON_DEMAND;
    }

    /**
     * Called when {@link #showDialog(ShowTrigger)} is requested.
     */
    public interface ShowInterceptor {
        /**
         * @return true to suppress the dialog
         */
        boolean shouldShow(AdDialog adDialog, ShowTrigger trigger);
    }

    /**
     * Requests the content list for one server index and parses the XML reply into ContentLoaders,
     * starting each one and returning the first.
     */
    private static class ContentListLoader extends RemoteLoader<ContentLoader> {
        private final int index;
        private String mediaCode;

        protected ContentListLoader(int index, String mediaCode) {
            this.index = index;
            this.mediaCode = mediaCode;
        }

        public String getUrl() {
            // Reads the static sessionKey, so refresh must have set it before this loader starts.
            return RemoteLoader.getBaseUrl() + mediaCode + "/mbget.cgi" + "?ucd=" + sessionKey + "&idx=" + index;
        }

        @Override
        protected ContentLoader parse(InputStream stream) {
            XmlPullParser parser = Xml.newPullParser();
            ContentLoader r;
            try {
                parser.setInput(stream, "UTF-8");
                r = parseXml(parser);
            } catch (Exception ex) {
                AdDialog.logException(ex);
                r = null;
            }
            return r;
        }

        /**
         * Walks the XML events, keeping the open tag names in an array indexed by depth. A content
         * tag starts a ContentLoader from its idx and key attributes. Path and text inside it set
         * url and text, and the href of imgbase prefixes relative paths. When content closes, its
         * loader is started, and only the first one is returned.
         */
        private ContentLoader parseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
            ContentLoader first = null;
            ContentLoader current = null;
            // -1 means no tag is open: START_TAG increments before storing the name, and END_TAG
            // clears it and then decrements.
            int current_depth = -1;
            String[] xmlTags = new String[8];
            String imgbase = null;
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (Config.logLevel > 2) Log.v("aid", "xml eventType:" + eventType);
                String name;
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    current_depth++;
                    xmlTags[current_depth] = parser.getName();
                    if (xmlTags[current_depth].equals("content")) {
                        // A content tag that opens while another is still open is ignored rather
                        // than replacing it.
                        if (current == null) {
                            current = new ContentLoader();
                            // parseInt throws on a missing or non-numeric idx; parse catches this
                            // and returns null for the whole list.
                            current.index = Integer.parseInt(getAttribute(parser, "idx"));
                            current.key = getAttribute(parser, "key");
                            if (Config.logLevel > 0) Log.v("aid", " new content key:" + current.key + ",idx:" + current.index);
                        }
                    } else if (xmlTags[current_depth].equals("imgbase")) {
                        imgbase = getAttribute(parser, "href");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlTags[current_depth].equals("content") && current != null) {
                        // Starts the image load at once, so later entries are loaded too even
                        // though only the first is returned.
                        current.start();
                        if (first == null) first = current;
                        current = null;
                    }
                    xmlTags[current_depth] = null;
                    current_depth--;
                    break;
                case XmlPullParser.TEXT:
                    // Text before the root element has no open tag; the depth check keeps xmlTags
                    // from being read at index -1.
                    if (current_depth >= 0) {
                        if (xmlTags[current_depth].equals("path")) {
                            name = parser.getText();
                            if (name.startsWith("http://") || name.startsWith("https://")) {
                                current.url = name;
                            } else {
                                current.url = imgbase + name;
                            }
                            if (Config.logLevel > 0) Log.v("aid", "iconURL:" + current.url);
                        } else if (xmlTags[current_depth].equals("text")) {
                            current.text = parser.getText();
                        }
                    }
                    break;
                }
            }
            return first;
        }

        /**
         * Linear scan of the attributes by name; returns null when the name is absent.
         */
        private static String getAttribute(XmlPullParser parser, String name) {
            String val = null;
            int count = parser.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String attr = parser.getAttributeName(i);
                if (name.equals(attr)) {
                    val = parser.getAttributeValue(i);
                    break;
                }
            }
            return val;
        }
    }

    /**
     * Loads one ad image and caches the decoded AdContent in a static weak map keyed by key plus
     * 'X', so loaders with the same key reuse an earlier result.
     */
    static class ContentLoader extends RemoteLoader<AdContent>{
        static final WeakHashMap<String, AdContent> contentCache= new WeakHashMap<String, AdContent>(15);
		int index;
        String text;
        String url;
        String key;
        AdContent cachedContent;

		@Override
        protected AdContent parseResponse(HttpResponse response) throws IllegalStateException, IOException, RuntimeException {
            Header[] headers = response.getHeaders("Content-Type");
            if (headers == null || headers.length == 0) {
                return null;
            }
            String type = headers[0].getValue();
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            AdContent content = null;
            if (type.startsWith("image/gif")) {
            	content = decodeGif(stream);
            }
            if (content == null || type.startsWith("image/png") || type.startsWith("image/jpeg")) {
            	content = decodeBitmap(stream);
            }
            return content;
        }

        /**
         * Returns null unless GifDecoder reports STATUS_OK; otherwise copies every frame with its
         * delay in order and uses the entry's text as the title.
         */
        protected AdContent decodeGif(InputStream stream) {
		    GifDecoder gif = new GifDecoder();
		    gif.read(stream);
		    if (gif.status != GifDecoder.STATUS_OK) {
		        return null;
		    }
		    int fcount = gif.getFrameCount();
		    AdContent gifWrapper = new AdContent();
		    for (int i = 0; i < fcount; i++) {
		    	gifWrapper.addFrame(gif.getFrame(i), gif.getDelay(i));
		    }
		    gifWrapper.setTitle(this.text);
		    return gifWrapper;
		}

		/**
		 * Always returns a one-frame AdContent with delay 0, even when decodeStream gives null for
		 * undecodable data.
		 */
		protected AdContent decodeBitmap(InputStream stream) {
		    BitmapFactory.Options options= new BitmapFactory.Options();
		    options.inPurgeable = true;
		    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    options.outHeight= maxHeight; 
		    options.outWidth= maxWidth;
		    Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), options);
		    AdContent cw = new AdContent();
		    cw.addFrame(bitmap, 0);
		    cw.setTitle(this.text);
		    return cw;
		}
		
		@Override
		protected int getTimeout() {
			return 30000;
		}

		/**
		 * Returns the content that start found in the cache without another request, and null when
		 * there is no url. Otherwise it takes the loader's result and stores it in contentCache.
		 */
		public AdContent getContent() {
			if(cachedContent != null){
				return cachedContent;
			}
			if(url == null){
				return null;
			}
			cachedContent = super.getResult();
			synchronized(contentCache){
				// Appending the char 'X' yields a String key; start must build the same form to
				// find the entry.
				contentCache.put(key + 'X', cachedContent);
			}
			return cachedContent;
		}

		@Override
		public String getUrl() {
			if(url == null){
				return null;
			}
			if(url.startsWith("http://") || url.startsWith("https://")){
				return url;
			}
			return getBaseUrl() + url;
		}

		@Override
		public void start() {
			AdContent cachedContentI;
			synchronized(contentCache){
				cachedContentI = contentCache.get(key + 'X');
			}
			if(cachedContentI != null){
				cachedContent = cachedContentI;
				return;
			}
			if(url == null){
				return;
			}
			super.start();
		}
    }

	/**
	 * Asks the click endpoint for the landing page. Redirects are not followed, only 301 and 302
	 * count as success, and the result is the Location header.
	 */
	private static class ClickLoader extends RemoteLoader<String> implements Runnable{
        private int index;
        private AdDialog owner;
		public String getUrl() {
			return getBaseUrl() + owner.mediaCode + "/click.cgi?idx=" + index + "&ucd=" + sessionKey;
		}

		public void run() {
			// Removes its own entry first; after this, stopLoading can no longer cancel it.
			owner.removePendingTask(this);
		    start();
		    String resp = getResult();
		    if (Config.logLevel > 0) {
		        Log.v("aid", "clickent(" + getUrl() + ") \n lpURL: " + resp);
		    }
		    // A Location value goes through openClickUrl, which caches it and opens it. With none,
		    // only pendingTask is cleared and nothing is opened.
		    if (resp != null) {
		        owner.openClickUrl(resp);
		    } else {
		        owner.clearPendingTask();
		    }
		}

		@Override
		protected boolean isOk(StatusLine status) {
		    int code = status.getStatusCode();
		    return (code == 301 || code == 302);
		}

		@Override
		protected String parseResponse(HttpResponse response) {
		    Header[] headers = response.getHeaders("Location");
		    if (headers == null || headers.length == 0) {
		        return null;
		    }
		    return headers[0].getValue();
		}

		@Override /* SUPPRESS CHECKSTYLE */
		protected boolean followRedirects() {
		    return false;
		}
    }

	/**
	 * Fetches the session key; parse keeps whatever a single read of at most 200 bytes returns,
	 * decoded with the default charset.
	 */
	private static class SessionKeyLoader extends RemoteLoader<String> {
		public String getUrl() {
			return RemoteLoader.getBaseUrl() + "getsess/g";
		}

		@Override
		protected String parse(InputStream stream) {
			String result= null;
			byte[] buf= new byte[200];
			try {
				int size= stream.read(buf);
				result= new String(buf, 0, size);
			} catch (IOException e) {
				logException(e);
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
			return result;
		}
	}

	/**
	 * Tells the server that the content at one index was shown; showDialog starts it without
	 * reading the result.
	 */
	private static class ShownLoader extends RemoteLoader<String> {
		private final int index;
		private final String mediaCode;
		private ShownLoader(String mediaCode2, int index2) {
			index = index2;
			mediaCode= mediaCode2;
		}
		public String getUrl() {
			return RemoteLoader.getBaseUrl() + mediaCode + "/mbshown.cgi?idx=" + index + "&ucd=" + sessionKey;
		}
	
		@Override
		protected String parse(InputStream stream) {
			String result= null;
			byte[] buf= new byte[200];
			try {
				int size= stream.read(buf);
				result= new String(buf, 0, size);
			} catch (IOException e) {
				logException(e);
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
			return result;
		}
	}
	
    /**
     * Static synchronized like acquireSlot, so both change slotUsed under the same class lock.
     */
    private static synchronized void releaseSlot(int slotNo) {
        slotUsed[slotNo] = false;
    }

    /**
     * Uri.encode escapes the landing URL so its own query characters stay inside the url parameter
     * of the jump endpoint.
     */
    private String buildJumpUrl(String lpURL) {
        return RemoteLoader.getBaseUrl() + mediaCode + "/jump.cgi?url=" + Uri.encode(lpURL) + "&bt=g&ucd=" + sessionKey;
    }

    /**
     * Remembers, per dialog, which server index was shown (-1 when there was no content) and the
     * landing URL once it is resolved, so repeated clicks skip the click request.
     */
    private static class DialogState{
    	public String url;
		private int index;
		public boolean isUnshown() {
			return index < 0;
		}
    }

    /**
     * Hands out the lowest free number from 0 to 49 and marks it used, or returns -1 when all 50
     * are taken.
     */
    private static synchronized short acquireSlot() {
        for(short i = 0; i<= 49; ++i) {
            if(!slotUsed[i]) {
                slotUsed[i] = true;
                return i;
            }
        }
        return -1;
    }

    /**
     * Check if given media code is correct. Correct code consists of
     * alpha-numeric string, underscore, hyphen and dot.
     * @param mediaCode code to check
     * @return true if it's OK. returns false otherwise
     */
    public static final boolean isValidMediaCode(String mediaCode) {
        if (mediaCode == null) {
            return false;
        }
        if (mediaCode.length() < 2) {
            return false;
        }
        if (mediaCode.length() > 63) {
            return false;
        }
        // Example: 'my_app-1.0' passes, 'a' fails the length test, and 'my app' fails the pattern
        // because of the space.
        if (!mediaCode.matches("^[a-zA-Z0-9_\\-\\.]+$")) {
            return false;
        }
        return true;
    }

    /**
     * Decides what a click does. A click within 1000 ms of the last accepted one is ignored, and
     * with no showing dialog it logs and stops. A dialog shown without content is swapped for the
     * featured dialog, and a cached landing URL is opened again. Otherwise a ClickLoader is
     * queued.
     */
    private final void requestClick() {
        long now = System.currentTimeMillis();
        // Example: a click accepted at 5000 ms means a click at 5800 sees 6000 > 5800 and is
        // dropped, while one at 6000 passes.
        if (lastClickTime + 1000 > now) {
            return;
        }
        lastClickTime = now;
        DialogState info = getCurrentState();
        if (info == null) {
            Log.w("aid", "Could not get info");
            return;
        }
        if(info.isUnshown()){
        	this.currentDialog.dismiss();
        	this.showErrorDialog();
        	return;
        }
        if (info.url != null) {
            openClickUrl(info.url);
            return;
        }
        ClickLoader loader = new ClickLoader();
        loader.owner = this;
        loader.index = info.index;
        // Runs on the scheduler thread; the Future is tracked so stopLoading can cancel it before
        // it starts.
        Future<?> future = scheduler.submit(loader);
        pendingTasks.put(loader, future);
        this.pendingTask = future;
    }

    /**
     * Drops the content and zeroes lastRefreshTime, so the next refresh tick requests again
     * instead of waiting out the interval.
     */
    private synchronized void resetState(boolean shouldRefresh) {
        content = null;
        currentIndex = -1;
        lastRefreshTime = 0;
    }

    private void clearPendingTask() {
        pendingTask = null;
    }

    /**
     * Called from ClickLoader on the scheduler thread or directly by requestClick. It caches the
     * raw landing URL in the showing dialog's state, then posts the jump URL, so the dialog is
     * dismissed and the activity started on the handler's thread.
     */
    private void openClickUrl(String url) {
        String interURL = buildJumpUrl(url);
        if (Config.logLevel > 0) Log.v("aid", "interURL: " + interURL);
        DialogState info = getCurrentState();
        if (info != null) {
            info.url = url;
        }
        handler.post(new OpenUrlTask(this, interURL));
        pendingTask = null;
    }

    static final void logException(Exception e) {
        Log.w("aid", "Exception:" + e);
        e.printStackTrace();
    }

    /**
     * Parses the URL into an Intent and starts it in a new task. It returns false only on a
     * URISyntaxException; other failures reach the caller, and OpenUrlTask logs them.
     */
    final boolean openUrl(String url) {
        try {
            Intent intent = Intent.parseUri(url, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
            return true;
        } catch (URISyntaxException e) {
            Log.i("aid", "Could not opwn url:" + e.getMessage());
        }
        return false;
    }

    /**
     * Builds a replacement dialog through FeaturedDialogs from the media code and session key, and
     * shows it.
     */
    private void showErrorDialog() {
        Dialog dialog = FeaturedDialogs.createFeaturedDialog(this.activity, mediaCode, sessionKey);
        dialog.show();
    }

    /**
     * Returns null unless the last shown dialog is still showing, so clicks and URL caching act
     * only on a visible dialog.
     */
    private DialogState getCurrentState() {
        if(this.currentDialog == null) return null;
        if(!this.currentDialog.isShowing()) return null;
        return dialogStates.get(this.currentDialog);
    }
    
    /**
     * Disables the clicked view so the same button cannot fire again, then runs the click logic.
     */
    protected void onActionClick(Dialog dialog, View v) {
        v.setEnabled(false);
        this.requestClick();
    }
    /**
     * Besides dismissing the dialog, finishes the host activity.
     */
    protected void onCloseClick(Dialog dialog, View v) {
        dialog.dismiss();
        this.activity.finish();
    }
    protected void onDismissClick(Dialog dialog, View v) {
        dialog.dismiss();
    }
    /**
     * Hook for subclasses; showDialog calls it even when the factory returned null.
     */
    protected void onDialogCreated(Dialog dialog){
    }
    protected void onDialogShown(Dialog dialog) {
	}

	/**
	 * One tick of the loading loop, on the scheduler thread. The session key comes first because
	 * every later URL carries it; if it fails, the tick ends and the next tick retries. An
	 * inactive window or an unexpired interval then skips the tick before the time is stamped.
	 * Only after that is the list requested for the current server index and its first entry
	 * handed to a ContentLoadTask.
	 */
	final void refresh() {
        if (Config.logLevel > 2) Log.d("aid", "refresh_main: " + this);
        if(sessionKey == null){
        	SessionKeyLoader sessionKeyLoader = new SessionKeyLoader();
        	if (Config.logLevel > 0) Log.v("aid", "start loading session key");
        	sessionKeyLoader.start();
        	String key = sessionKeyLoader.getResult();
        	if(key == null){
        		onSessionKeyFailed(sessionKeyLoader);
        		return;
        	}
        	sessionKey = key;
        }
        Window window = this.activity.getWindow();
        if (window == null || !window.isActive()) {
            if (Config.logLevel > 0) {
                Log.d("aid", "skipped; window is inactive");
            }
            return;
        }
        long now = System.currentTimeMillis();
        // Example with the 600-second interval: after a refresh at 1,000,000 ms, a tick at
        // 1,300,000 sees 1,600,000 > now and is skipped; from 1,600,000 on it runs.
        if (lastRefreshTime + refreshIntervalSeconds * 1000 > now) {
            if (Config.logLevel > 0) Log.d("aid", "skipped:(lastRefreshed:" + lastRefreshTime);
            return;
        }
        // Stamped before the request; a failed load zeroes it again through onContentLoadFailed,
        // so the next tick retries.
        lastRefreshTime = now;

        if (Config.logLevel > 0) Log.v("aid", "sess key:" + sessionKey);
        // Alternates between slot and slot + 50 as content arrives; setContent accepts only
        // results for this same number.
        int idx = getSlot();
        try {
            if (Config.logLevel > 0) Log.v("aid", "index:" + idx);
            ContentListLoader loader = new ContentListLoader(idx, this.mediaCode);
            loader.start();
            if (Config.logLevel > 0) Log.v("aid", "send started: loader=" + this);
            ContentLoader stub= loader.getResult();
            if (Config.logLevel > 0) Log.v("aid", "stub:" + stub);
            if (stub != null) {
                ContentLoadTask task = new ContentLoadTask(this, stub);
                Future<?> future = scheduler.submit(task);
                pendingTasks.put(task, future);
            } else {
                onContentLoadFailed();
            }
        } catch (Exception e) {
            if (Config.logLevel > 0) {
                logException(e);
            }
            onContentLoadFailed();
        }
    }

    private void onContentLoadFailed() {
        if (Config.logLevel > 0) Log.i("aid", "Failed to load content all");
        resetState(true);
    }
    
    /**
     * Only logs; sessionKey stays null, so the next refresh tick requests it again.
     */
    private void onSessionKeyFailed(SessionKeyLoader l) {
        if (Config.logLevel > 0) Log.i("aid", "failedToLoadSessionKey");
    }

    @Override
    protected void finalize() throws Throwable {
        releaseSlot(slot);
        super.finalize();
    }
    
    /**
     * Constructor.
     * @param mediaCode media code
     * @param activity activity for which dialog is shown
     */
    public AdDialog(String mediaCode, Activity activity) {
        // Validation runs before allocateSlot, so a rejected argument never takes a slot.
        this.currentIndex = -1;
        if(! isValidMediaCode(mediaCode)){
        	throw new IllegalArgumentException("Incorrect mediaCode was given" + mediaCode);
        }
        if(activity == null){
        	throw new IllegalArgumentException("Null activity was given");
        }
        this.allocateSlot();
        this.mediaCode = mediaCode;
        refreshIntervalSeconds = debugLevel > 0 ? 30 : 600;
        this.listener = null;
        this.activity = activity;
        // The no-argument Handler binds to the looper of the constructing thread, and OpenUrlTask
        // runs there.
        this.handler = new Handler();
        try {
            PackageInfo info = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            // Passed to RemoteLoader statically; when the package lookup fails it is left unset.
            RemoteLoader.setPackageInfo(info);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Synchronized because the scheduler thread adds and removes tasks while stopLoading may
        // iterate from another thread.
        pendingTasks = Collections.synchronizedMap(new WeakHashMap<Object, Future<?>>());
        dialogStates = new WeakHashMap<Dialog, DialogState>();
    }
    
    /**
     * Called from ContentLoadTask on the scheduler thread. Content is kept only when idx equals
     * the index the current slot set would request, and keeping it flips the set. Example: slot 3
     * with the flag false gives 53; content for 53 is stored and the flag turns true. The next
     * request then uses 3, and a late result for 53 no longer matches and is dropped.
     */
    void setContent(int idx, AdContent result) {
        if (Config.logLevel > 0) {
            Log.i("aid", "Content loaded for idx:" + idx + ", content:" + result);
        }
        synchronized(this){
            if (getSlot() == idx) {
                toggleSlotSet();
                content = result;
                currentIndex = idx;
            }
        }
    }

	void removePendingTask(Runnable task) {
        pendingTasks.remove(task);
    }

	private DialogFactory getDialogFactory() {
		return dialogFactory;
	}

	private int getSlot() {
		// Example: slot 3 gives 3 when useSecondSlots is true and 53 when it is false; the ranges
		// 0 to 49 and 50 to 99 keep the two sets apart.
		return this.useSecondSlots ? slot : slot + 50;
	}

	private void toggleSlotSet() {
		this.useSecondSlots ^= true;
	}

	/**
	 * Lets the next refresh run without waiting for the interval,
	 * if loading is started.
	 */
    public void resetRefreshTime() {
    	if(!loading) return;
        this.lastRefreshTime = 0;
    }
    
    /**
     * If all 50 slots are in use, it runs a garbage collection, which may let finalize release the
     * slots of unreachable instances, and tries once more; if still none is free it throws.
     */
    private void allocateSlot() {
        slot = acquireSlot();
        if (slot < 0) {
            System.gc();
            slot = acquireSlot();
            if (slot < 0) {
                throw new RuntimeException("Too many instance creation ");
            }
        }
    }

    /**
     * Check if this instance has content.
     * @return true if getContent2 will get contents.
     */
	public boolean hasContent() {
		return this.content != null;
	}

    /**
     * get current Activity.
     * @return current activity object
     */
	public Activity getActivity() {
		return activity;
	}

    /**
     * Check whether dialog is currently shown or not.
     * @return true if dialog is showing now
     */
	public boolean isDialogShowing() {
		if(this.currentDialog == null) return false;
        if(!this.currentDialog.isShowing()) return false;
		return true;
	}

	/**
	 * Get content info
	 * @return last loaded content
	 */
	public final synchronized AdContent getContent2(){
		return content;
	}

    /**
     * Starts loop that fetches advertisement contents.
     * If it's already looping, nothing happens.
     * @return true if the daemon successfully started.
     * false if the daemon was already started.
     * @see #stopLoading
     */
	public synchronized boolean startLoading() {
		if(loading){
			Log.v("aid", "Already loading is started.");
			return false;
		}
		this.loading = true;
		// refresh runs every second after a 100 ms initial delay.
		RefreshTask task = new RefreshTask(this, this);
        // With a fixed delay, each tick starts 1000 ms after the previous refresh returns, and on
        // the single scheduler thread it waits behind any queued loads.
        ScheduledFuture<?> f = scheduler.scheduleWithFixedDelay(task, 100, 1000, TimeUnit.MILLISECONDS);
        pendingTasks.put(task, f);
		return true;
	}

    /**
     * Stops loop that fetches advertisement contents.
     * If loop is not started yet, nothing happens.
     * This cancels all pending tasks.
     * @return true if the loop was stopped.
     * false if the loop was not running.
     * @see #startLoading
     */
	public synchronized boolean stopLoading() {
		if(!loading){
			Log.v("aid", "Loading is stopped.");
			return false;
		}
        // Iterates over a copy of the keys, since removing entries while iterating the live map
        // would fail; cancel(true) also interrupts a task that is running.
        for(Object t : pendingTasks.keySet().toArray()){
        	Future<?> f = this.pendingTasks.remove(t);
        	if(f != null){
        		f.cancel(true);
        	}
        }
		this.loading = false;;
		// Clearing the timers lets a later startLoading refresh at once and accept a click
		// immediately.
		this.lastRefreshTime = 0;
        this.lastClickTime = 0;
        this.resetState(false);
		return true;
	}

    /**
     * Show advertisement content by dialog.
     * Dialog appearance is decided by {@link DialogFactory}.
     * If no {@link DialogFactory} is set, default dialog factory is used.
     * If {@link ShowInterceptor} is set and its
     * {@link ShowInterceptor#shouldShow(AdDialog, ShowTrigger)} method
     * returns true, nothing happens.
     * Dialog is created through {@link DialogFactory#createDialog} method.
     * When it creates dialog {@link #onDialogCreated} method is called.
     * Dialog is shown through {@link Dialog#show()} method.
     * 
     * @param trigger kind of dialog expected to be shown
     * @see ShowTrigger
     * @see DialogFactory
     */
	public void showDialog(ShowTrigger trigger) {
        if(Config.logLevel > 1) Log.v("aid", "show dialog requested: "+trigger);
        // Counted before the listener is asked, so suppressed requests are counted too.
        if(trigger == ShowTrigger.ON_DEMAND){
        	onDemandCount++;
        } else if(trigger == ShowTrigger.ON_EXIT){
        	onExitCount++;
        }
        boolean shouldOpen = true;
        if(this.listener != null && this.listener.shouldShow(this, trigger)){
        	shouldOpen = false;
        }
        if (Config.logLevel > 0) Log.v("aid", "should open dialog : " + shouldOpen);
        if(!shouldOpen){
        	return;
        }
        DialogFactory factory = this.getDialogFactory();
        if(factory == null) factory = defaultDialogFactory();
        Dialog dialog = factory.createDialog(this, trigger);
        onDialogCreated(dialog);
        if(dialog == null){
        	return;
        }
        DialogState state = new DialogState();
        // Index -1 marks a dialog shown without content; clicking it shows the featured dialog
        // instead of sending a click request.
        state.index = this.hasContent() ? currentIndex : -1; 
        dialogStates.put(dialog, state);
        dialog.show();
        // Set after show, so getCurrentState and OpenUrlTask find this dialog.
        currentDialog = dialog;
        if(this.hasContent()){
        	// Reports the impression for the shown index; while loading, it also lets the next
        	// tick fetch new content without waiting out the interval.
        	new ShownLoader(this.mediaCode, this.currentIndex).start();
            resetRefreshTime();
        }
        onDialogShown(dialog);
	}

    /**
     * Get default DialogFactory instance.
     */
    static DialogFactory defaultDialogFactory() {
    	return new PromoDialogBuilder();
    }
	
}
