// Stand-in for androidx.core's ContextCompat: permission checks and colours through the framework's Context.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    protected ContextCompat() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** The colour with the given resource id, in the context's theme. */
    public static int getColor(Context context, int id) {
        // Context.getColor needs Android M; androidx's version also serves older ones.
        return context.getColor(id);
    }
}
