// Stand-in for the expansion-file downloader library's download service, the base that an app's own
// download service extends: it asks the licence server for the expansion file, and that server's
// stand-in always refuses, so the bound client hears STATE_FAILED_UNLICENSED. No key is made or
// checked.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderService extends Service {
    private static final String TAG = "DownloaderService";

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_CLIENT_UPDATED) {
                client = msg.replyTo;
                if (state != 0) {
                    sendState();
                }
                return true;
            }
            return false;
        }
    });
    private final Messenger messenger = new Messenger(handler);

    private Messenger client = null;
    /** 0 until the licence server has answered. */
    private int state = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Unlike the library's service, which checks the licence and downloads on a worker thread,
        // the answer here is posted to the main looper, and no download is ever started.
        Log.d(TAG, "Asking the licence server");
        // The licence server's stand-in: its answer comes back later, and it is always a refusal.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "The licence server refused");
                state = IDownloaderClient.STATE_FAILED_UNLICENSED;
                if (client != null) {
                    sendState();
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void sendState() {
        try {
            client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_DOWNLOAD_STATE_CHANGED, state, 0));
        } catch (RemoteException e) {
            Log.d(TAG, "Client gone: " + e.getMessage());
        }
    }
}
