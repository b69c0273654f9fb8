/*
 * Sets the loaded bitmap on its ImageView, so a null result leaves the view empty. The
 * InterstitialLoader field is kept but unused by this callback.
 */
package com.dorsatro.gameengine;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallbackAlt implements BitmapLoadTask.BitmapCallback {
    final AdLoader.InterstitialLoader holder;
    final ImageView imageView;

    ImageViewCallbackAlt(AdLoader.InterstitialLoader holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
