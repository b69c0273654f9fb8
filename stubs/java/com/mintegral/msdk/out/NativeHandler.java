// Stand-in for the Mintegral SDK's native ad handler: loads one ad for a unit id, whose images are
// plain solid-coloured PNG files in the app's cache, given as file: URLs.
package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String unitId;
    private NativeListener listener;

    public NativeHandler(Context context, String unitId) {
        this.context = context.getApplicationContext();
        this.unitId = unitId;
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    // Answers on the main looper: an empty unit id fails, any other gives a campaign.
    public void load() {
        Log.d("MintegralStandIn", "native load " + unitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onAdLoadError("empty unit id");
                    return;
                }
                try {
                    String icon = writeImage("icon", 64, 64, Color.YELLOW);
                    String image = writeImage("image", 320, 50, Color.BLUE);
                    listener.onAdLoaded(new Campaign(icon, image));
                } catch (IOException e) {
                    listener.onAdLoadError(e.toString());
                }
            }
        });
    }

    private String writeImage(String kind, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Unlike the SDK, whose campaigns point at remote images, every load for one unit id
        // rewrites and returns the same two cache files.
        File file = new File(context.getCacheDir(), "mintegral_" + kind + "_" + unitId.hashCode() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.toURI().toString();
    }
}
