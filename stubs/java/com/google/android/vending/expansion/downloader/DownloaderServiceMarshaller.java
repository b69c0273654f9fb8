// Stand-in for the expansion-file downloader library's service side
// (com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller): a proxy that sends
// the client's requests to the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderServiceMarshaller {

    /** Client to service: replyTo is where the client now hears the service's news. */
    static final int MSG_CLIENT_UPDATED = 1;

    public static Proxy CreateProxy(Messenger serviceMessenger) {
        return new Proxy(serviceMessenger);
    }

    public static class Proxy {
        private final Messenger serviceMessenger;

        Proxy(Messenger serviceMessenger) {
            this.serviceMessenger = serviceMessenger;
        }

        public void onClientUpdated(Messenger clientMessenger) {
            Message msg = Message.obtain(null, MSG_CLIENT_UPDATED);
            msg.replyTo = clientMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                Log.d("DownloaderService", "Service gone: " + e.getMessage());
            }
        }
    }
}
