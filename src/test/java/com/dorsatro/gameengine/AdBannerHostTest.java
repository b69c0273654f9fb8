/*
 * Starts a real AppActivity under Robolectric and drives CommonFunction's AdGeneration banner
 * calls, checking the container each call adds to the game's frame layout. Banner tasks go through
 * the main looper, so every call is followed by idling it before the views are checked.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsatro.herotower2.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** AdGeneration banners through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerHostTest {

    private CommonFunction common;
    private FrameLayout frame;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume, so CommonFunction has already
        // run its onCreate before initAdGeneration.
        frame = Robolectric.buildActivity(AppActivity.class).setup().get().getFrameLayout();
        common = CommonFunction.getInstance();
        common.initAdGeneration();
    }

    /** Creates a 320x50 design banner centred at (320, 25) of 640x960 on a 1080x1920 screen. */
    private View createBanner(int index) {
        int before = frame.getChildCount();
        common.createAdGenerationBanner(index, "location" + index, 320, 25, 320, 50, 640, 960, 1080, 1920, true);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, frame.getChildCount());
        // The new container is the child added at the old end of the frame layout.
        return frame.getChildAt(before);
    }

    @Test
    public void bannerShowsAtItsPlaceWithAnAd() {
        View container = createBanner(1601);
        // A created banner starts hidden until showAdGenerationBanner.
        assertEquals(View.INVISIBLE, container.getVisibility());

        common.showAdGenerationBanner(1601);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, container.getVisibility());

        // Scaled by width: 1080 * (2 * 320 / 640) = 1080 px wide; 50 dp scale the same way.
        int width = container.getLayoutParams().width;
        int height = container.getLayoutParams().height;
        assertEquals(1080, width);
        // 1080 * 50 / 320 is 168 in integer maths, so the container is about 168 px high; the
        // tolerance of 1 allows for rounding.
        assertEquals(1080 * 50 / 320, height, 1);
        // Centred horizontally at 540 - 1080 / 2 = 0, and the expected top is 1920 - 84 - 50 =
        // 1786.
        assertEquals(540 - width / 2, container.getX(), 1);
        assertEquals(1920 - height / 2 - 50, container.getY(), 1);
        View ad = ((ViewGroup) container).getChildAt(0);
        assertSame(ColorDrawable.class, ad.getBackground().getClass());
    }

    @Test
    public void pauseTakesBannersOffUntilResumeAndHideKeepsThemOff() {
        View container = createBanner(1602);
        common.showAdGenerationBanner(1602);
        ShadowLooper.idleMainLooper();

        common.pauseAdsLoading();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, container.getVisibility());
        common.resumeAdsLoading();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, container.getVisibility());

        common.hideAdGenerationBanner(1602);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, container.getVisibility());
        // Resume brings back only the banners that the pause took off; one the game hid stays
        // invisible.
        common.resumeAdsLoading();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, container.getVisibility());
    }
}
