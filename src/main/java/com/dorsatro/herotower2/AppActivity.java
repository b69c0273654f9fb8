/*
 * Hosts the game in a FrameLayout created in onCreate and set as the whole content view, then
 * starts the CommonFunction singleton. Each lifecycle step, the saved state, activity results and
 * permission results are forwarded to it. Most steps call super first, so CommonFunction sees the
 * activity already in its new state; onDestroy is the exception.
 */
package com.dorsatro.herotower2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dorsatro.gameengine.CommonFunction;

/**
 * The launcher activity. It shows the game's frame layout, where the ad managers put their views,
 * starts CommonFunction and forwards its lifecycle to it.
 */
public class AppActivity extends Activity {

    /**
     * Null until onCreate; SmartApplication.getFrameLayout reaches it only while this activity is
     * current.
     */
    private FrameLayout _frameLayout = null;

    public FrameLayout getFrameLayout() {
        return _frameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _frameLayout = new FrameLayout(this);
        // The layout is in place before CommonFunction starts, so a lookup of it during
        // initInstance or onCreate does not get null.
        setContentView(_frameLayout);

        CommonFunction.getInstance().initInstance();
        CommonFunction.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonFunction.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonFunction.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonFunction.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonFunction.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        // CommonFunction is torn down before super.onDestroy, while the activity has not yet
        // finished its own destroy step.
        CommonFunction.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommonFunction.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonFunction.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonFunction.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
