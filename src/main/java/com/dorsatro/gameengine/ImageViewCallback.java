/*
 * Puts a downloaded bitmap into one ImageView; a null bitmap clears the image. The holder
 * reference is stored but not read here.
 */
package com.dorsatro.gameengine;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements BitmapLoadTask.BitmapCallback {
    final AdLoader.InterstitialLoader holder;
    final ImageView imageView;

    ImageViewCallback(AdLoader.InterstitialLoader holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
