/*
 * Runs the promo exit dialog through CommonFunction against AdServerStandIn, which answers under
 * BASE_URL and records the paths it is asked for. initAID builds the controller in
 * _aidSdkController, startAIDLoading fetches content on real threads, and showAIDDialog shows it.
 * waitFor therefore polls while running the main looper, and dialogs are found by walking their
 * view tree for buttons by label. The controller field is cleared before and after each test
 * because CommonFunction keeps a single one.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsatro.herotower2.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.promo.dialog.AdDialog;
import ad.promo.dialog.AdServerStandIn;

/**
 * The promo exit dialog, through CommonFunction against the ad server stand-in
 * (BASE_URL of the test Config.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {
    private static final String BASE = AdServerStandIn.BASE_URL;
    /**
     * Taken when the test object is built; the CommonFunction singleton is never reset here, so
     * only the controller field is cleared between tests.
     */
    private final CommonFunction function = CommonFunction.getInstance();
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        AdServerStandIn.start();
        AdServerStandIn.requests.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // CommonFunction keeps its one controller for the whole run; each test makes its own.
        function._aidSdkController = null;
    }

    @After
    public void tearDown() {
        // Stops the loader threads, so a test's loading does not run on into the next one.
        if (function._aidSdkController != null) function._aidSdkController.stopLoading();
        function._aidSdkController = null;
    }

    @Test
    public void promoJobThroughCommonFunction() throws Exception {
        load("promo_gif");
        waitFor(() -> function._aidSdkController.hasContent());

        Dialog dialog = show();
        assertTrue(dialog.isShowing());
        AnimationDrawable animation = (AnimationDrawable) contentImage(dialog).getDrawable();
        // The promo_gif content plays as a three-frame animation.
        assertEquals(3, animation.getNumberOfFrames());
        assertNotNull(button(dialog, "Cancel"));
        // The shown report reaches the server from a background thread, so the test waits for it.
        waitFor(() -> AdServerStandIn.requests.contains("/promo_gif/mbshown.cgi"));
        assertTrue(AdServerStandIn.requests.contains("/promo_gif/mbshown.cgi"));

        button(dialog, "Play the Animated Promo").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String jump = shadowOf(activity).getNextStartedActivity().getData().toString();
        // The jump link wraps the URL-encoded landing page, BASE + "lp/promo_gif?idx=", in
        // jump.cgi. Only its start and end are checked, the value after idx= is not fixed by the
        // test.
        assertTrue(jump, jump.startsWith(BASE + "promo_gif/jump.cgi?url=" + Uri.encode(BASE + "lp/promo_gif?idx=")));
        assertTrue(jump, jump.endsWith("&bt=g&ucd=" + AdServerStandIn.SESSION_KEY));
        // A click on the download button also dismisses the dialog.
        assertFalse(dialog.isShowing());

        Dialog again = show();
        button(again, "Quit App").performClick();
        assertFalse(again.isShowing());
        // "Quit App" dismisses the dialog and finishes the activity.
        assertTrue(activity.isFinishing());

        function.stopAIDLoading();
        idle();
        assertFalse(function._aidSdkController.hasContent());
        // Once stopAIDLoading has run, the content is gone and a further stopLoading returns
        // false.
        assertFalse(function._aidSdkController.stopLoading());
    }

    @Test
    public void secondTapWhileTheButtonSlidesEndsTheFirstSlide() throws Exception {
        load("promo_gif");
        waitFor(() -> function._aidSdkController.hasContent());
        function._aidSdkController.showDialog(AdDialog.ShowTrigger.ON_DEMAND);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = null;
        for (ImageView view : views(dialog.getWindow().getDecorView(), ImageView.class)) {
            if (view.getDrawable() instanceof AnimationDrawable) image = view;
        }
        Button download = button(dialog, "Play the Animated Promo");
        // The expanded margin is measured at show time, from the bottom of the Close button to the
        // bottom of the animated image.
        int expandedMargin = button(dialog, "Close").getBottom() - image.getBottom();
        assertTrue(expandedMargin != 0);

        image.performClick();
        // Two taps without idling in between; the second ends the first slide, so the download
        // button sits at the full expanded margin rather than partway.
        image.performClick();
        assertEquals(expandedMargin, ((FrameLayout.LayoutParams) download.getLayoutParams()).bottomMargin);
    }

    @Test
    public void invalidMediaCodeIsRefused() {
        // A media code with spaces and punctuation is refused: no controller is made, and a later
        // showAIDDialog shows nothing.
        function.initAID("no spaces!");
        idle();
        assertNull(function._aidSdkController);
        function.showAIDDialog();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverNotAnsweringShowsBundledImage() throws Exception {
        AdServerStandIn.stop();
        load("promo_still");
        // The condition never holds, so this always takes the full 60 × 50 ms = 3 s.
        waitFor(() -> false); // gives the refresh loop its tries against the closed port
        assertFalse(function._aidSdkController.hasContent());

        Dialog dialog = show();
        Bitmap bundled = ((BitmapDrawable) contentImage(dialog).getDrawable()).getBitmap();
        assertEquals(300, bundled.getWidth());
        // With no content loaded, the dialog shows a bundled 300 × 250 image and a "Check Now"
        // button.
        assertEquals(250, bundled.getHeight());
        assertNotNull(button(dialog, "Check Now"));
    }

    @Test
    public void stillImageAgainstGif() throws Exception {
        load("promo_still");
        waitFor(() -> function._aidSdkController.hasContent());

        Dialog dialog = show();
        assertTrue(contentImage(dialog).getDrawable() instanceof BitmapDrawable);
        Bitmap still = ((BitmapDrawable) contentImage(dialog).getDrawable()).getBitmap();
        assertEquals(150, still.getWidth());
        // A still promo is a single frame shown as a plain bitmap, 150 pixels wide.
        assertEquals(1, function._aidSdkController.getContent2().getFrameCount());
        assertNotNull(button(dialog, "Play the Still Promo"));
    }

    @Test
    public void clickWhenNothingWasShownOpensFeaturedPage() throws Exception {
        load("promo_none");
        // promo_none answers the content request but gives nothing to show.
        waitFor(() -> AdServerStandIn.requests.contains("/promo_none/mbget.cgi"));

        Dialog dialog = show();
        button(dialog, "Check Now").performClick();
        idle();
        assertFalse(dialog.isShowing());
        Dialog featured = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, featured);
        WebView page = views(featured.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals(BASE + "featured/?m=promo_none&u=" + AdServerStandIn.SESSION_KEY, shadowOf(page).getLastLoadedUrl());
        // With nothing shown, the click opens the featured page in a WebView dialog keyed by media
        // code and session key, and never calls click.cgi.
        assertFalse(AdServerStandIn.requests.contains("/promo_none/click.cgi"));
    }

    /**
     * The order matters: initAID and an idle must produce the controller before startAIDLoading is
     * called.
     */
    private void load(String mediaCode) {
        function.initAID(mediaCode);
        idle();
        assertNotNull(function._aidSdkController);
        function.startAIDLoading();
        idle();
    }

    private Dialog show() {
        function.showAIDDialog();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The loaders run on real threads: waits up to 3 s, running the main looper meanwhile. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 60 rounds of 50 ms, about 3 s. It returns quietly on timeout, so callers assert
        // afterwards.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The content image is the only clickable ImageView of the dialog. */
    private static ImageView contentImage(Dialog dialog) {
        for (ImageView image : views(dialog.getWindow().getDecorView(), ImageView.class)) {
            // Depth-first order, so the first clickable ImageView found wins; null if there is
            // none.
            if (image.isClickable()) return image;
        }
        return null;
    }

    private static Button button(Dialog dialog, String text) {
        for (Button button : views(dialog.getWindow().getDecorView(), Button.class)) {
            // contentEquals compares against the button's CharSequence text, whatever its type;
            // null when no label matches.
            if (text.contentEquals(button.getText())) return button;
        }
        return null;
    }

    /**
     * Pre-order walk that includes the root view itself.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
