/*
 * Robolectric tests of what CommonFunction reports about the app and device, and of the
 * advertising id, the saved game data and the session flag. Before and after each test, the
 * singleton is dropped, so every launch builds a fresh CommonFunction. AsyncTasks are sent to a
 * paused executor, so background work runs only when a test calls runAll. The advertising id tests
 * use this to look at the id before and after the lookup. They also show that preferences outlive
 * the reset singleton.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.dorsatro.herotower2.AppActivity;
import com.dorsatro.herotower2.SmartApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** App and device facts, advertising id, saved data and session through CommonFunction as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class CommonFunctionAppTest {

    /**
     * Holds queued AsyncTasks until runAll, so a test sees the state both before and after the
     * background lookup.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    @After
    public void newProcess() {
        // Each test is a new launch of the app: a new CommonFunction, as in a new process; the
        // tests after these ones get a new one too
        ReflectionHelpers.setStaticField(CommonFunction.class, "_instance", null);
        // Set again after each test so that tests in other classes also get a fresh singleton.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Builds and sets up a fresh activity, then returns the singleton as it stands after that
     * launch.
     */
    private CommonFunction launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        return CommonFunction.getInstance();
    }

    private static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(SmartApplication.getInstance().getPackageManager()).installPackage(info);
    }

    @Test
    public void appAndDeviceFacts() {
        CommonFunction common = launch();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3221225472 bytes / 1024 / 1024 = 3072, the megabyte figure getMemorySize is expected to
        // return.
        memory.totalMem = 3221225472L;
        shadowOf((ActivityManager) SmartApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // getModelName keeps the first 25 characters: "A model name longer than " is exactly 25,
        // trailing space included.
        ShadowBuild.setModel("A model name longer than twenty-five letters");

        assertFalse(common.isChinaRelease());
        assertFalse(common.isTrialRelease());
        assertEquals("com.dorsatro.herotower2", common.getPackageName());
        assertEquals("1.0", common.getPackageVersion());
        assertTrue(common.isAppInstalled("com.dorsatro.herotower2"));
        assertFalse(common.isAppInstalled("com.example.absent"));
        assertEquals(Build.VERSION.RELEASE, common.getOSVersion());
        assertEquals("A model name longer than ", common.getModelName());
        assertEquals(3072, common.getMemorySize());
        assertFalse(common.isTablet());
        assertTrue(common.isNetworkAvailable());
        assertEquals("US", common.getRegion());
        // Seconds on the (test) clock
        long now = common.getCurrentTime();
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        // The clock only moves when the looper is idled, so 90 seconds of idling moves the
        // reported time by exactly 90.
        assertEquals(now + 90, common.getCurrentTime());

        assertFalse(common.isGoogleApiAvailable());
        installPackage("com.google.android.gms");
        // Availability follows the installed package list: false until the Google services package
        // is installed.
        assertTrue(common.isGoogleApiAvailable());

        RuntimeEnvironment.setQualifiers("+large");
        // Adding the large screen qualifier after launch flips isTablet, so the screen size is
        // read on each call.
        assertTrue(common.isTablet());
    }

    @Test
    public void releaseFlagSetInManifest() throws Exception {
        CommonFunction common = launch();
        PackageManager pm = SmartApplication.getInstance().getPackageManager();
        // The meta-data is changed after launch and still takes effect, so the trial flag is read
        // on each call; it doesn't touch the China flag.
        shadowOf(pm).getInternalMutablePackageInfo("com.dorsatro.herotower2").applicationInfo.metaData.putBoolean("trial_build", true);

        assertTrue(common.isTrialRelease());
        assertFalse(common.isChinaRelease());
    }

    @Test
    public void installedPackageThatOnlyContainsTheName() {
        CommonFunction common = launch();
        installPackage("com.example.puzzle.lite");

        // The check matches any installed name that contains the one asked for
        assertTrue(common.isAppInstalled("com.example.puzzle"));
        // A longer name isn't found, since the installed "com.example.puzzle.lite" doesn't contain
        // it.
        assertFalse(common.isAppInstalled("com.example.puzzle.lite.plus"));
    }

    @Test
    public void advertisingIdLookedUpAtStart() {
        CommonFunction common = launch();
        // Until the background lookup has run and posted back to the main thread, the id is empty.
        assertEquals("", common.getADID());

        background.runAll();
        ShadowLooper.idleMainLooper();

        String adid = common.getADID();
        assertEquals(36, adid.length());
        // The 36-character id is also stored under "ADID" in the default preferences, which later
        // launches read first.
        assertEquals(adid, PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance()).getString("ADID", null));
    }

    @Test
    public void advertisingIdKeptFromEarlierLaunch() {
        launch();
        background.runAll();
        ShadowLooper.idleMainLooper();
        String earlier = CommonFunction.getInstance().getADID();
        assertNotEquals("", earlier);

        // The next launch serves the stored id before its own lookup has run
        ReflectionHelpers.setStaticField(CommonFunction.class, "_instance", null);
        CommonFunction common = launch();
        // The new lookup is still queued, so the id here can only come from the preferences the
        // first launch wrote.
        assertTrue(background.hasQueuedTasks());
        assertEquals(earlier, common.getADID());

        // and the lookup finds the same id for this device
        background.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals(earlier, common.getADID());
    }

    @Test
    public void savedDataAsJson() throws Exception {
        CommonFunction common = launch();
        // commit writes synchronously, so the read below sees all three entries.
        SmartApplication.getInstance().getSharedPreferences("Cocos2dxPrefsFile", 0).edit()
                .putString("hero", "knight").putInt("floor", 12).putBoolean("sound", true).commit();

        JSONObject saved = new JSONObject(common.getSavedDataJsonString());

        // Each stored entry becomes one JSON member, keeping its string, int or boolean type.
        assertEquals(3, saved.length());
        assertEquals("knight", saved.getString("hero"));
        assertEquals(12, saved.getInt("floor"));
        assertTrue(saved.getBoolean("sound"));
    }

    @Test
    public void sessionFlag() {
        CommonFunction common = launch();
        common.setAppSession(true);
        assertTrue(common.getAppSession());
        common.setAppSession(false);
        assertFalse(common.getAppSession());

        // While locked the flag keeps its value
        common.setAppSessionLock(true);
        common.setAppSession(true);
        // The false set before the lock stays; the true set while locked is ignored.
        assertFalse(common.getAppSession());
    }
}
