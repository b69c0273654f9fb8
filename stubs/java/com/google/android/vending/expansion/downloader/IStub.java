// Stand-in for the expansion-file downloader library's client stub
// (com.google.android.vending.expansion.downloader.IStub): the client's end of its link to the
// download service.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
    /** Binds to the download service. */
    void connect(Context context);

    /** Unbinds from the download service. */
    void disconnect(Context context);

    /** Where the download service sends its news for the client. */
    Messenger getMessenger();
}
