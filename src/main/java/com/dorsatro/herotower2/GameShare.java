/*
 * Holds share text set by the game and, on request, builds an ACTION_SEND intent, wraps it in a
 * system chooser and posts it to the current activity's UI thread with a request code.
 * setShareInfo must come before show, which reads the stored fields; showMail takes its own
 * arguments and leaves those fields alone. Both attach the image only when the file exists, and
 * both do nothing without a current activity. Results come back only as a log line in
 * onActivityResult.
 */
package com.dorsatro.herotower2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dorsatro.gameengine.FileProvider;

import java.io.File;

/**
 * Shares the game's text and captured image with other apps. The image goes out as a content URI
 * of the app's FileProvider, so the receiving app can read it without storage permission.
 */
public class GameShare {
    private static final String TAG = "GameShare";
    private static final String AUTHORITY = "com.dorsatro.herotower2.fileprovider";

    /**
     * These codes tie a share screen to its result in onActivityResult.
     */
    static final int REQUEST_SHARE = 3001;
    static final int REQUEST_SHARE_MAIL = 3002;

    /**
     * Empty until setShareInfo, so calling show first sends an empty subject and only the empty
     * title as text.
     */
    private String title = "";
    private String subject = "";
    private String targetUrl = "";
    private String filename = "";

    private static GameShare instance = null;

    private GameShare() {}

    public static synchronized GameShare getInstance() {
        if (instance == null) {
            instance = new GameShare();
        }
        return instance;
    }

    public void init() {
        Log.d(TAG, "init");
    }

    /**
     * Kept until the next call; show() uses them.
     */
    public void setShareInfo(String title, String subject, String targetUrl, String filename) {
        Log.d(TAG, "setShareInfo: " + title + ", " + subject + ", " + targetUrl + ", " + filename);
        this.title = title;
        this.subject = subject;
        this.targetUrl = targetUrl;
        this.filename = filename;
    }

    /**
     * Lets the user pick an app for the title and link, with the image when the file is there.
     */
    public void show() {
        Activity activity = SmartApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Example: title "Top score" with an empty link sends "Top score"; with link L it sends
        // "Top score L", joined by one space.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(targetUrl) ? title : title + " " + targetUrl);
        attachImage(activity, intent, filename);

        // The chooser is titled with the share title, and the request code lets onActivityResult
        // tell this share from a mail one.
        activity.runOnUiThread(new ShareChooserRunnable(activity, Intent.createChooser(intent, title), REQUEST_SHARE));
    }

    /**
     * Lets the user pick a mail app for the message, with the image when the file is there.
     */
    public void showMail(String filename, String title, String message) {
        Activity activity = SmartApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        attachImage(activity, intent, filename);

        activity.runOnUiThread(new ShareChooserRunnable(activity, Intent.createChooser(intent, title), REQUEST_SHARE_MAIL));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so every activity result can be passed here.
        if (requestCode == REQUEST_SHARE || requestCode == REQUEST_SHARE_MAIL) {
            Log.d(TAG, "Share finished: request " + requestCode + ", result " + resultCode);
        }
    }

    /**
     * Adds the file as a readable content URI. A missing or empty file name shares the text only.
     */
    private void attachImage(Activity activity, Intent intent, String filename) {
        // The name is used as a file path; an empty name, or one that is not an existing regular
        // file, leaves the intent text-only.
        if (TextUtils.isEmpty(filename) || !new File(filename).isFile()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(filename));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Only the plain-text share turns into an image share; the mail intent keeps
        // message/rfc822, so mail apps still match it.
        if ("text/plain".equals(intent.getType())) {
            intent.setType("image/png");
        }
        // Lets whichever app the user picks in the chooser read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
