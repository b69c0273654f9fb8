/*
 * Registers itself for activity lifecycle events in onCreate and records each created or resumed
 * activity as current, clearing the record only when that same activity is destroyed. Other
 * classes reach it through the static getInstance and read the current activity or, when that is
 * an AppActivity, its frame layout.
 */
package com.dorsatro.herotower2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The application object. It keeps the activity that is in front, for code that runs outside an
 * activity (the ad managers, CommonFunction), and hands on the game's frame layout.
 */
public class SmartApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static SmartApplication _instance = null;
    private Activity _currentActivity = null;

    public static SmartApplication getInstance() {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return _currentActivity;
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    /**
     * The frame layout that AppActivity shows, or null while no AppActivity is in front.
     */
    public FrameLayout getFrameLayout() {
        if (_currentActivity instanceof AppActivity) {
            return ((AppActivity) _currentActivity).getFrameLayout();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        _currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        _currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Pause and stop leave the record alone. Example: A resumes, then B is created and becomes
        // current; when B is destroyed the record is null until A resumes again.
        if (_currentActivity == activity) {
            _currentActivity = null;
        }
    }
}
