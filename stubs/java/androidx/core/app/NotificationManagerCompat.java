// Stand-in for androidx.core's NotificationManagerCompat: asks the framework's NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {

    private final NotificationManager notificationManager;

    private NotificationManagerCompat(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /** False when the user blocked this app's notifications. */
    public boolean areNotificationsEnabled() {
        // Framework call only, from Android N; androidx also handles older versions.
        return notificationManager.areNotificationsEnabled();
    }
}
