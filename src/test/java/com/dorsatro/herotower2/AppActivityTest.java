/*
 * Drives AppActivity with Robolectric's ActivityController and checks what reaches
 * SmartApplication and the CommonFunction singleton: the current activity, the frame layout as
 * content, a queued background task, a permission result and the session flag after stop. Both
 * tests rely on newProcess running first. It clears the singleton and the calls recorded by
 * ShadowCommonFunction, and it sends AsyncTask work to a PausedExecutorService, so queued work
 * runs only if a test runs it.
 */
package com.dorsatro.herotower2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.dorsatro.gameengine.CommonFunction;
import com.dorsatro.gameengine.ShadowCommonFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The start through the manifest and AppActivity's lifecycle reaching CommonFunction. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Tasks given to this executor wait in its queue until something runs them. Nothing here does,
     * so the advertising id lookup stays pending and hasQueuedTasks can see it.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    @After
    public void newProcess() {
        // Each test is a new launch of the app: a new CommonFunction, as in a new process; the
        // tests after these ones get a new one too
        ReflectionHelpers.setStaticField(CommonFunction.class, "_instance", null);
        // Sends AsyncTask work to background, where it queues instead of running on its own.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Clearing the recorded calls makes index 0 the first call the current test caused, which
        // the check on calls.get(0) depends on.
        ShadowCommonFunction.calls.clear();
    }

    @Test
    public void startsAndForwardsLifecycle() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is already
        // resumed and in front before the checks.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        CommonFunction common = CommonFunction.getInstance();

        // The manifest's application holds the resumed activity and its frame layout is on screen
        assertSame(activity, SmartApplication.getInstance().getCurrentActivity());
        // Must be the very same FrameLayout object the activity hands out, not a copy or a wrapper
        // around it.
        assertSame(activity.getFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // initInstance started the advertising id lookup
        assertTrue(background.hasQueuedTasks());

        // A permission answer reaches CommonFunction, which tells the engine
        common.setPermissionCallback(true);
        // The callback flag is set just before, so a grant for request 1001 should give exactly
        // one onPermissionUpdated call, recorded as "(0, true)".
        activity.onRequestPermissionsResult(1001, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ShadowCommonFunction.callsNamed("onPermissionUpdated").size());
        assertEquals("onPermissionUpdated(0, true)", ShadowCommonFunction.calls.get(0));

        // Leaving the foreground reaches CommonFunction.onStop, which ends the session
        common.setAppSession(true);
        controller.pause().stop();
        // The session was set true just before, so false here can only come from the stop path.
        assertFalse(common.getAppSession());

        controller.destroy();
        // The main looper is idled before the check, so any clearing posted to it by destroy has
        // run.
        ShadowLooper.idleMainLooper();
        assertNull(SmartApplication.getInstance().getCurrentActivity());
    }

    /**
     * Counterpart of the first test: with the lock set, stopping must leave the session true
     * instead of ending it.
     */
    @Test
    public void onStopKeepsSessionUnderLock() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        CommonFunction common = CommonFunction.getInstance();
        common.setAppSession(true);
        // The lock has to be set before stop so that it is in force when the stop path looks at
        // the session.
        common.setAppSessionLock(true);

        controller.pause().stop();

        assertTrue(common.getAppSession());
    }
}
