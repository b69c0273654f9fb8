// Stand-in for the expansion-file downloader library's progress record
// (com.google.android.vending.expansion.downloader.DownloadProgressInfo), with its one-letter fields.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    /** Total bytes. */
    public long a;
    /** Bytes so far. */
    public long b;
    /** Milliseconds left. */
    public long c;
    /** Average speed. */
    public float d;
}
