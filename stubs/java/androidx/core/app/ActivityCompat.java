// Stand-in for androidx.core's ActivityCompat: runtime permission requests through the framework's Activity.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the framework directly, skipping androidx's rejection of null or empty permission
        // names.
        activity.requestPermissions(permissions, requestCode);
    }

    /** True when the user refused the permission before without choosing "don't ask again". */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
