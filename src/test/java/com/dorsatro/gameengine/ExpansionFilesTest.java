/*
 * Robolectric tests of the expansion-file check and download through CommonFunction. A present
 * file needs no download. A missing one makes the manager start ApkxDownloaderService. The service
 * is bound to the manager's stub and its answer reaches the engine as a download state change.
 * Teardown drops the stub and the callback, because both live in singletons.
 */
package com.dorsatro.gameengine;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorsatro.herotower2.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The expansion file, and the licence server's refusal when it is missing. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesTest {
    /**
     * Shared with every other test, so teardown must leave its download callback off.
     */
    private final CommonFunction cf = CommonFunction.getInstance();
    private ActivityController<AppActivity> controller;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowCommonFunction.calls.clear();
    }

    @After
    public void tearDown() {
        // The manager outlives this test's application: forget the stub so that later activities
        // don't connect it.
        ApkxDownloadManager.getInstance().downloaderClient = null;
        cf.setDownloadCallback(false);
    }

    @Test
    public void presentExpansionFileNeedsNoDownload() throws Exception {
        // External storage is set up before the obb directory is asked for.
        ShadowEnvironment.addExternalDir("storage");
        // An empty file with this name is enough for the check to pass.
        File obb = new File(app.getObbDir(), "main.1.com.dorsatro.herotower2.obb");
        obb.getParentFile().mkdirs();
        assertTrue(obb.createNewFile());
        cf.setDownloadCallback(true);
        assertTrue(cf.checkExpansionFiles());
        cf.downloadExpansionFiles();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither a service start nor any engine call follows when the file is present.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(ShadowCommonFunction.calls.isEmpty());
    }

    /** Asks for the download as the engine does; the started service then answers the bound stub. */
    private void download(boolean callback) {
        Intent intent = new Intent(app, ApkxDownloaderService.class);
        ServiceController<ApkxDownloaderService> service = Robolectric.buildService(ApkxDownloaderService.class, intent).create();
        // Binding to this component yields the binder the service returns, so the manager's stub
        // talks to this very service.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.get().onBind(intent));
        cf.setDownloadCallback(callback);
        assertFalse(cf.checkExpansionFiles());
        cf.downloadExpansionFiles();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(intent.getComponent(), started.getComponent());
        // Runs the start command with the intent the manager sent, using flags 0 and start id 1.
        service.withIntent(started).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void missingExpansionFileReportsTheLicenceRefusal() {
        download(true);
        // Exactly one state change, with state 15, reaches the engine.
        assertEquals(asList("onDownloadStateChanged(15)"), ShadowCommonFunction.calls);
        // Once a download was asked for, onStop disconnects the stub
        controller.pause().stop();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void refusalStaysQuietWithTheCallbackOff() {
        download(false);
        // The same refusal produces no engine call when the callback is off.
        assertTrue(ShadowCommonFunction.calls.isEmpty());
    }
}
