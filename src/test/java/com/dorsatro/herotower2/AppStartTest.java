/*
 * Launches AppActivity under Robolectric with native graphics, so drawing produces real pixels,
 * while AdServerStandIn runs for the promo dialog. It then draws the window's decor view into an
 * ARGB bitmap and saves it as a PNG. start owns the server's lifetime and launchAndDraw does the
 * work, so the server stops even when an assertion fails.
 */
package com.dorsatro.herotower2;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import ad.promo.dialog.AdServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: launches AppActivity from the manifest, brings it to resumed and writes a
 * picture of its window to <build dir>/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void start() throws Exception {
        // The promo dialog's ad server stand-in runs while the app does
        AdServerStandIn.start();
        // The finally stops the server even when launching or drawing throws, so it does not
        // outlive this test.
        try {
            launchAndDraw();
        } finally {
            AdServerStandIn.stop();
        }
    }

    private void launchAndDraw() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The application keeps the activity that is resumed in front
        assertSame(activity, SmartApplication.getInstance().getCurrentActivity());

        View window = activity.getWindow().getDecorView();
        // Width and height come from the decor view as laid out by setup; a zero size would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));

        // The buildDir system property picks the folder; without it the picture goes to a relative
        // "target" folder under the working directory.
        File file = new File(System.getProperty("buildDir", "target"), "app-start.png");
        // The result of mkdirs is not checked, so a folder that can't be made shows up as the
        // stream's exception.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started; picture of its window: " + file.getAbsolutePath());
        // This checks only that some bytes were written, not what the picture shows.
        assertTrue(file.length() > 0);
    }
}
