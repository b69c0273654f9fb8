// Stand-in for the lorlevik (fluct) SDK's interstitial f with f.a_2, f.b_2, f.c_2, f.d_2 (one-letter names kept).
package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * One interstitial for a placement id. It loads an ad when made and again after each close, so it
 * stays filled; b() shows the ad. Every answer comes later on the main looper; a load fails for an
 * empty placement id.
 */
public class f {

    /**
     * The listener: a(int) = an ad arrived (the number of ads held), a(d_2) = a load failed,
     * a(boolean) = whether a show started, onClose = the shown ad was closed.
     */
    public interface a_2 {
        void a(int adCount);

        void a(d_2 error);

        void a(boolean shown);

        void onClose();
    }

    /**
     * More events, told to a listener that also implements this: a() = the shown ad was seen
     * (impression).
     */
    public interface c_2 {
        void a();
    }

    // The kinds of load error.
    public enum b_2 {
        InternalError,
        InvalidRequest,
        NetworkError
    }

    // A load error; a() gives its kind.
    public static class d_2 {
        private final b_2 kind;

        d_2(b_2 kind) {
            this.kind = kind;
        }

        public b_2 a() {
            return kind;
        }

        @Override
        public String toString() {
            return kind.name();
        }
    }

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 listener;
    private boolean hasAd = false;

    public f(Activity activity, String placementId) {
        this.placementId = placementId;
        load();
    }

    // Sets the listener.
    public void a(a_2 listener) {
        this.listener = listener;
    }

    private void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    if (listener != null) {
                        listener.a(new d_2(b_2.InvalidRequest));
                    }
                    return;
                }
                hasAd = true;
                if (listener != null) {
                    listener.a(1);
                }
            }
        });
    }

    // Shows the ad: started, seen, closed; then the next ad is loaded.
    public void b() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasAd) {
                    listener.a(false);
                    return;
                }
                hasAd = false;
                listener.a(true);
                if (listener instanceof c_2) {
                    ((c_2) listener).a();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClose();
                        load();
                    }
                });
            }
        });
    }
}
