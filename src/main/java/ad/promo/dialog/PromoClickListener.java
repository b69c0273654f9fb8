/*
 * Handles taps on the promo image by sliding the download button toward the image with a
 * decelerating translation. For ON_DEMAND dialogs, each tap toggles a 700 ms slide between the
 * frame bottom and a raised position that uncovers the close button. A PromoAnimationListener
 * commits each end state through the expanded and pendingState fields. For other triggers, the
 * duration is reset to 350 ms and the move plays forward and then back once, leaving the button
 * where it started.
 */
package ad.promo.dialog;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

class PromoClickListener implements View.OnClickListener {

    private final Button downloadButton;
    private final Button closeButton;
    private final AdDialog.ShowTrigger adType;
    private final ImageView image;
    /**
     * True while the download button rests in its raised position with the close button visible
     * beneath it.
     */
    boolean expanded;
    Animation.AnimationListener endListener;
    /**
     * 1 while an opening slide runs, -1 while a closing slide runs and 0 otherwise;
     * PromoAnimationListener reads it and resets it.
     */
    int pendingState;

    final PromoDialogBuilder owner;

    PromoClickListener(PromoDialogBuilder owner, ImageView image, Button downloadButton, Button closeButton,
                       AdDialog.ShowTrigger adType) {
        super();
        this.owner = owner;
        this.image = image;
        this.downloadButton = downloadButton;
        this.closeButton = closeButton;
        this.adType = adType;

        this.expanded = false;
        this.endListener = null;
        this.pendingState = 0;
    }

    @Override
    public void onClick(View view) {
        if (Config.logLevel > 0) Log.v("promo", "view clicked:" + view);
        Animation anim = this.downloadButton.getAnimation();
        // A tap during a slide first runs that slide's end handling so its position and flags are
        // committed, then cancels it, so the new slide starts from a settled layout.
        if (anim != null) {
            if (endListener != null) {
                endListener.onAnimationEnd(anim);
            }
            anim.cancel();
        }

        int btnBottom = this.downloadButton.getBottom();
        int imgBottom = expanded ? this.closeButton.getBottom() : image.getBottom();
        // Distance to the target in button heights: the target is the image bottom when collapsed
        // and the close button's bottom when expanded. For example, an image bottom of 500, a
        // button bottom of 580 and a height of 80 give y = -1.0, one height upward.
        float y = (float) (imgBottom - btnBottom) / (float) this.downloadButton.getHeight();
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                              Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                                                              0, Animation.RELATIVE_TO_SELF, y);
        translate.setInterpolator(new DecelerateInterpolator());
        translate.setDuration(700);

        if (AdDialog.ShowTrigger.ON_DEMAND.equals(adType)) {
            if (!PromoDialogBuilder.assertionsOff && this.closeButton == null) {
                throw new AssertionError("ON_DEMAND dialog must have closeButton");
            }
            // Margin the button keeps after this slide. When opening, it is the close button's
            // bottom minus the image bottom. When expanded, imgBottom already is the close
            // button's bottom, so it is 0 and the button returns to the frame bottom.
            int y2 = this.closeButton.getBottom() - imgBottom;
            endListener = new PromoAnimationListener(this, this.downloadButton, y2, image, closeButton);
            translate.setAnimationListener(endListener);
            translate.setFillAfter(true);
            this.pendingState = expanded ? -1 : 1;
        } else {
            translate.setRepeatMode(Animation.REVERSE);
            translate.setRepeatCount(1);
            translate.setDuration(350);
        }

        if (Config.logLevel > 0) Log.v("promo", "dlButton:" + this.downloadButton);
        if (Config.logLevel > 0) Log.v("promo", "translating:" + translate);
        translate.setStartOffset(1);
        this.downloadButton.startAnimation(translate);
    }
}
