/*
 * Scales dp by the display density and rounds to the nearest pixel; for example 50 dp at density
 * 2.625 is 131.25, so 131 px.
 */
package com.dorsatro.gameengine;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels for the banner holders.
 */
public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
