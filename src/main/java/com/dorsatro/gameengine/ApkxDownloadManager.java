/*
 * Singleton that starts the expansion-file download service and passes its state and progress on
 * to CommonFunction. startDownload() asks the downloader library to start the service. If the
 * result is not zero, it posts ApkxDownloadStarter, which builds the client stub into
 * downloaderClient and connects it. onResume() and onStop() then connect and disconnect that stub,
 * but only after initialize() has run and once the stub exists. Service events arrive through the
 * IDownloaderClient methods.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.dorsatro.herotower2.SmartApplication;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ApkxDownloadManager implements IDownloaderClient {
    IStub downloaderClient = null;
    private boolean initialized = false;

    private static ApkxDownloadManager instance;

    private ApkxDownloadManager() {}

    public static synchronized ApkxDownloadManager getInstance() {
        if (instance == null) {
            instance = new ApkxDownloadManager();
        }
        return instance;
    }

    public void onResume() {
        if (!initialized) {
            return;
        }
        Log.d("ApkxManager", "onResume");
        if (downloaderClient != null) {
            downloaderClient.connect(SmartApplication.getInstance());
        }
    }

    public void onStop() {
        if (!initialized) {
            return;
        }
        Log.d("ApkxManager", "onStop");
        if (downloaderClient != null) {
            downloaderClient.disconnect(SmartApplication.getInstance());
        }
    }

    public boolean hasObbFile() {
        return Cocos2dxHelper.getObbFile() != null;
    }

    public void startDownload() {
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass());
        intent.setFlags(335544320);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 134217728);
        // startResult starts at 2, so that if the package lookup throws, the code still takes the
        // nonzero branch and creates the stub; only a result of 0 skips that step.
        int startResult = 2;
        try {
            startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(activity, pendingIntent, ApkxDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (startResult != 0) {
            activity.runOnUiThread(new ApkxDownloadStarter(this, this));
        }
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    @Override
    public void onServiceConnected(Messenger messenger) {
        // Needs downloaderClient to be set already, because its messenger is handed to the service
        // proxy through onClientUpdated().
        DownloaderServiceMarshaller.CreateProxy(messenger).onClientUpdated(downloaderClient.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int i) {
        // State 5 also logs the assets path read with getAssetsPath(true); every state, including
        // 5, is forwarded when the download callback switch is on.
        if (i == 5) {
            Log.d("ApkxManager", "Download completed. Update assets path " + Cocos2dxHelper.getAssetsPath(true));
        }
        if (CommonFunction.getInstance().getDownloadCallback()) {
            CommonFunction.onDownloadStateChanged(i);
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo downloadProgress) {
        if (CommonFunction.getInstance().getDownloadCallback()) {
            CommonFunction.onDownloadProgressUpdated(downloadProgress.a, downloadProgress.b,
                    downloadProgress.c, downloadProgress.d);
        }
    }
}
