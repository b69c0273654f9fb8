/*
 * Runnable posted by startDownload() that creates the downloader stub for the given client, stores
 * it in the manager's downloaderClient and connects it to the application. Once the stub exists,
 * onResume() and onStop() can connect and disconnect it later.
 */
package com.dorsatro.gameengine;

import com.dorsatro.herotower2.SmartApplication;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

class ApkxDownloadStarter implements Runnable {
    final ApkxDownloadManager downloader;
    final IDownloaderClient client;
    ApkxDownloadStarter(ApkxDownloadManager downloader, IDownloaderClient client) {
        this.downloader = downloader;
        this.client = client;
    }

    @Override
    public void run() {
        downloader.downloaderClient = DownloaderClientMarshaller.CreateStub(client, ApkxDownloaderService.class);
        downloader.downloaderClient.connect(SmartApplication.getInstance());
    }
}
