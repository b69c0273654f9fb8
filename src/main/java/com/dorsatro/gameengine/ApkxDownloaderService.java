package com.dorsatro.gameengine;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The app's expansion-file download service. The downloader library's service does the work: it
 * asks the licence server and reports the state to ApkxDownloadManager's stub.
 */
public class ApkxDownloaderService extends DownloaderService {
}
