// Stand-in for the expansion-file downloader library's client interface
// (com.google.android.vending.expansion.downloader.IDownloaderClient): what the app's download
// client hears from the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
    /** The expansion file is in place. */
    int STATE_COMPLETED = 5;
    /** The licence server refused this app, so no download is handed out. */
    int STATE_FAILED_UNLICENSED = 15;

    void onServiceConnected(Messenger messenger);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
