// Stand-in for the expansion-file downloader library's client side
// (com.google.android.vending.expansion.downloader.DownloaderClientMarshaller): it starts the
// download service when the expansion file is missing, and makes the client's stub that binds to
// that service and hands its news to the client.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DownloaderClientMarshaller {
    private static final String TAG = "DownloaderClient";

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    /** The pending intent that brings the app back from the service. */
    static final String EXTRA_PENDING_INTENT = "EPI";

    /** Service to client: the download state changed; arg1 holds the new state. */
    static final int MSG_DOWNLOAD_STATE_CHANGED = 10;

    /**
     * Returns NO_DOWNLOAD_REQUIRED when the expansion file is in place. Otherwise it starts the
     * service, which first asks the licence server, and returns LVL_CHECK_REQUIRED.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        // Unlike the library, which checks its own records of the expansion files, this stub
        // decides only by whether Cocos2dxHelper.getObbFile() gives non-null, and it never returns
        // any value besides these two.
        if (Cocos2dxHelper.getObbFile() != null) {
            Log.d(TAG, "Expansion file present: " + Cocos2dxHelper.getObbFile());
            return NO_DOWNLOAD_REQUIRED;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(intent);
        Log.d(TAG, "Expansion file missing, started " + serviceClass.getName());
        return LVL_CHECK_REQUIRED;
    }

    public static IStub CreateStub(IDownloaderClient client, Class<?> serviceClass) {
        return new Stub(client, serviceClass);
    }

    private static class Stub implements IStub {
        private final IDownloaderClient client;
        private final Class<?> serviceClass;
        private final Messenger messenger;
        private final ServiceConnection connection;

        Stub(final IDownloaderClient client, Class<?> serviceClass) {
            this.client = client;
            this.serviceClass = serviceClass;
            this.messenger = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Only state changes are passed on, so onDownloadProgress is never called,
                    // while the library's stub also relays progress messages.
                    if (msg.what == MSG_DOWNLOAD_STATE_CHANGED) {
                        client.onDownloadStateChanged(msg.arg1);
                        return true;
                    }
                    return false;
                }
            }));
            this.connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    client.onServiceConnected(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
        }

        @Override
        public void connect(Context context) {
            context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
        }

        @Override
        public void disconnect(Context context) {
            context.unbindService(connection);
        }

        @Override
        public Messenger getMessenger() {
            return messenger;
        }
    }
}
