/*
 * Commits the end position of the download button's slide in ON_DEMAND dialogs through fields
 * shared with the PromoClickListener that created it. When an opening slide starts (pendingState
 * above 0), it dims the image and shows the close button. When a closing slide starts (below 0),
 * it clears expanded at once. When a slide ends, it turns the translation into a real bottom
 * margin, then either marks the button expanded or restores the image and hides the close button.
 */
package ad.promo.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Listener for the download button animation.
 */
class PromoAnimationListener implements Animation.AnimationListener {

    private final Button actionButton;
    private final int bottomMargin;
    private final ImageView image;
    private final Button closeButton;
    final PromoClickListener owner;

    PromoAnimationListener(PromoClickListener owner, Button actionButton, int bottomMargin, ImageView image,
                           Button closeButton) {
        super();
        this.owner = owner;
        this.actionButton = actionButton;
        this.bottomMargin = bottomMargin;
        this.image = image;
        this.closeButton = closeButton;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The slide is filled after, so the view only looks moved. Setting the margin and removing
        // the animation makes the position real for layout and touch. The margin is the distance
        // from the close button to the image after opening, and 0 after closing.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.actionButton.getLayoutParams();
        params.bottomMargin = this.bottomMargin;
        this.actionButton.setAnimation(null);
        this.actionButton.setLayoutParams(params);
        if (this.owner.pendingState > 0) {
            this.owner.expanded = true;
        } else if (this.owner.pendingState < 0) {
            image.setAlpha(255);
            this.closeButton.setVisibility(View.INVISIBLE);
        }
        // The reset means a second end call for the same animation, as when PromoClickListener
        // cuts a slide short, only reapplies the margin.
        this.owner.pendingState = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.owner.pendingState > 0) {
            image.setAlpha(100);
            closeButton.setVisibility(View.VISIBLE);
        } else if (owner.pendingState < 0) {
            this.owner.expanded = false;
        }
    }

}
