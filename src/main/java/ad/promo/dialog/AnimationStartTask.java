/*
 * Wraps an AnimationDrawable in a Runnable whose run calls start, so starting the animation can be
 * handed to a handler or executor.
 */
package ad.promo.dialog;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartTask implements Runnable {
    final PromoDialogBuilder factory;
    private final AnimationDrawable animation;

    AnimationStartTask(PromoDialogBuilder promoDialogBuilder, AnimationDrawable animationDrawable) {
        factory = promoDialogBuilder;
        animation = animationDrawable;
    }

    public void run() {
        animation.start();
    }
}
