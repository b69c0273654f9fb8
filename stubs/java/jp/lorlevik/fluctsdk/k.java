// Stand-in for the lorlevik (fluct) SDK's rewarded video k and its listener k.a_2 (one-letter names kept).
package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One video ad for a group id and unit id. a() loads, b() plays; every answer comes later on the
 * main looper. A load fails for an empty id; a play fails with nothing loaded or when the
 * activity it was made for has gone.
 */
public class k {

    /**
     * The listener, each event with the group id and unit id: a = ready, b = reward granted,
     * c = video played to its end, d = started playing, e = closed; b with an error = load failed,
     * a with an error = play failed.
     */
    public interface a_2 {
        void a(String groupId, String unitId);

        void b(String groupId, String unitId);

        void c(String groupId, String unitId);

        void d(String groupId, String unitId);

        void e(String groupId, String unitId);

        void b(String groupId, String unitId, e_2 error);

        void a(String groupId, String unitId, e_2 error);
    }

    private final String groupId;
    private final String unitId;
    private final Activity activity;
    private final n settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 listener;
    private boolean loaded = false;

    private k(String groupId, String unitId, Activity activity, n settings) {
        this.groupId = groupId;
        this.unitId = unitId;
        this.activity = activity;
        this.settings = settings;
    }

    // Creates the video ad for a group id and unit id, played in the given activity.
    public static k a(String groupId, String unitId, Activity activity, n settings) {
        Log.d("LorlevikVideo", "create " + groupId + "/" + unitId + " settings " + settings);
        return new k(groupId, unitId, activity, settings);
    }

    // Sets the listener.
    public void a(a_2 listener) {
        this.listener = listener;
    }

    // Loads an ad.
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (groupId == null || groupId.isEmpty() || unitId == null || unitId.isEmpty()) {
                    log("load failed: empty id");
                    listener.b(groupId, unitId, e_2.WRONG_CONFIGURATION);
                    return;
                }
                loaded = true;
                log("loaded");
                listener.a(groupId, unitId);
            }
        });
    }

    // Plays the loaded ad: started, played to the end, reward granted, closed.
    public void b() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.a(groupId, unitId, e_2.NOT_READY);
                    return;
                }
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    log("play failed: activity gone");
                    listener.a(groupId, unitId, e_2.VIDEO_PLAY_FAILED);
                    return;
                }
                loaded = false;
                listener.d(groupId, unitId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.c(groupId, unitId);
                        listener.b(groupId, unitId);
                        listener.e(groupId, unitId);
                    }
                });
            }
        });
    }

    private void log(String message) {
        if (settings != null && settings.b) {
            Log.d("LorlevikVideo", groupId + "/" + unitId + " " + message);
        }
    }
}
