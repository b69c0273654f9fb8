/*
 * Robolectric tests of the engine-facing alert, the storage permission request, game sharing and
 * analytics logging, all reached through the CommonFunction singleton. Each test launches the
 * activity, then empties the recorded engine calls and the log. Results are read from
 * ShadowCommonFunction.calls, from the dialogs and intents the activity starts, and from log tags.
 * Native graphics mode makes bitmaps real, so captures can be written, cropped and decoded as PNG
 * files.
 */
package com.dorsatro.gameengine;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.dorsatro.herotower2.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The confirm alert, the storage permission, sharing and analytics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmPermissionShareAnalyticsTest {
    /**
     * Taken when the test object is built, before any activity, and shared with every other test,
     * which is why teardown turns its callbacks off.
     */
    private final CommonFunction cf = CommonFunction.getInstance();
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Emptied after the launch so that only this test's own reports and log lines are checked.
        ShadowCommonFunction.calls.clear();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // CommonFunction outlives this test: leave its callbacks off for the next one.
        cf.setCommonCallback(false);
        cf.setPermissionCallback(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches any message under the tag that contains the text, not only whole messages.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows an alert with the key "quit", checks the two labels, presses Yes and idles; the dialog
     * must have closed.
     */
    private AlertDialog confirmAlert(boolean callback) {
        cf.setCommonCallback(callback);
        cf.showAlert("Quit?", "Leave the game?", "Yes", "No", "quit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void alertConfirmHandsTheKeyToTheEngine() {
        confirmAlert(true);
        // The key comes back as the first argument with an empty second one.
        assertEquals(asList("onCommonCallback(quit, )"), ShadowCommonFunction.calls);
    }

    @Test
    public void alertConfirmWithCallbackOffTellsNothing() {
        confirmAlert(false);
        assertTrue(ShadowCommonFunction.calls.isEmpty());
    }

    /** Asks for the storage permission as the engine does, and answers as the system would. */
    private void askStorage(boolean grant) {
        // The callback goes on before asking, so the result reaches the engine.
        cf.setPermissionCallback(true);
        assertFalse(cf.checkPermissionReadExternal());
        cf.grantPermissionReadExternal();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Takes the permission screen's intent off the queue, so the next started activity a test
        // reads is the settings screen.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        if (grant) {
            // The shadow's permission state is set before the result is delivered, so
            // checkPermissionReadExternal then matches the answer.
            shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        }
        // Delivered straight to the activity with the request's own code, as the system would once
        // its screen closes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    @Test
    public void storagePermissionGrantReachesTheEngine() {
        askStorage(true);
        assertTrue(cf.checkPermissionReadExternal());
        // The permission is reported as index 0 with its granted state, and no settings dialog
        // follows a grant.
        assertEquals(asList("onPermissionUpdated(0, true)"), ShadowCommonFunction.calls);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storagePermissionDenialIsReportedWithoutDialog() {
        // With rationale still allowed, a denial is only reported and no dialog is shown.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        askStorage(false);
        assertEquals(asList("onPermissionUpdated(0, false)"), ShadowCommonFunction.calls);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void denialAfterDontAskAgainOffersTheAppSettings() {
        // No rationale after a denial is how "don't ask again" looks, so the app shows the
        // settings hint and its Yes opens this app's details page.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        askStorage(false);
        assertEquals(asList("onPermissionUpdated(0, false)"), ShadowCommonFunction.calls);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.dorsatro.herotower2.R.string.setting_permission_hint),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.dorsatro.herotower2"), settings.getData());
    }

    private File capture(int width, int height) throws Exception {
        // A blank PNG in the files directory, where the file provider can serve it.
        File file = new File(activity.getFilesDir(), "capture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private Intent nextShareTarget() {
        // Each share starts a chooser for result; the target intent to check is the one inside
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTextAndCaptureThroughTheFileProvider() throws Exception {
        File file = capture(40, 200);
        cf.initGameShare();
        // A margin of -1 leaves the capture uncropped, so the shared file keeps its size.
        cf.setGameShareInfo("My score", "Hero", "http://127.0.0.1/game", file.getPath(), -1);
        cf.showGameShare();
        Intent send = nextShareTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the share text, a space, then the link.
        assertEquals("My score http://127.0.0.1/game", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dorsatro.herotower2.fileprovider", uri.getAuthority());
        // Reading through the content URI gives exactly the bytes of the file.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(file.length(), in.readAllBytes().length);
        }

        cf.showGameShareMail(file.getPath(), "Mail title", "Mail body");
        Intent mail = nextShareTarget();
        assertEquals("Mail body", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The mail share hands out the same content URI for the same file.
        assertEquals(uri, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareInfoCropsTheCaptureUnlessTheMarginIsMinusOne() throws Exception {
        File file = capture(40, 200);
        cf.setGameShareInfo("My score", "Hero", "", file.getPath(), -1);
        assertEquals(200, BitmapFactory.decodeFile(file.getPath()).getHeight());
        // The crop rewrites the file in place, so decoding again shows the new height: 200 − 20 −
        // 80 = 100.
        cf.setGameShareInfo("My score", "Hero", "", file.getPath(), 20);
        // 20 pixels of margin and a fixed 80 come off the bottom
        assertEquals(100, BitmapFactory.decodeFile(file.getPath()).getHeight());
    }

    @Test
    public void analyticsCallsAreLogged() {
        cf.tenjinEventWithName("level_up");
        cf.tenjinIAPTracking("USD", 0.99f, "Gems", "tx-1", "gems_1");
        cf.adBrixRetention("stage_clear");
        cf.adBrixIAPTracking("order-1", "gems_1", "Gems", 6.0f, "CNY");
        assertTrue(logged("TenjinSDK", "eventWithName: level_up"));
        // Only the start of the transaction line is checked: currency, product name and 1.
        assertTrue(logged("TenjinSDK", "transaction: USD, Gems, 1,"));
        assertTrue(logged("AdBrixRm", "event: stage_clear"));
        // The CNY code is logged as CN_CNY, with quantity 1 and discount 0.
        assertTrue(logged("AdBrixRm", "purchase: order-1, [{id=gems_1, name=Gems, quantity=1, discount=0.0, currency=CN_CNY}]"));
    }

    @Test
    public void purchaseInAnUnlistedCurrencyIsNotTracked() {
        cf.adBrixIAPTracking("order-2", "gems_1", "Gems", 1.0f, "XYZ");
        // An unlisted currency yields no purchase line at all.
        assertFalse(logged("AdBrixRm", "purchase:"));
    }
}
