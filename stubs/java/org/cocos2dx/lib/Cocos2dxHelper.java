// Stand-in for the Cocos2d-x engine's Java helper (org.cocos2dx.lib.Cocos2dxHelper): it answers
// from the app's own package, manifest and files, with only the members this project calls.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorsatro.herotower2.SmartApplication;

import java.io.File;

public class Cocos2dxHelper {

    private static Context context() {
        return SmartApplication.getInstance();
    }

    /**
     * Asks the application on each call, so it works before any init; Cocos2d-x's own helper
     * returns the name its init(activity) stored, which is null until then.
     */
    public static String getCocos2dxPackageName() {
        return context().getPackageName();
    }

    public static String getVersion() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    /** The main expansion file, main.<versionCode>.<package>.obb in the app's OBB folder, or null when it is not there. */
    public static String getObbFile() {
        PackageInfo info = packageInfo();
        if (info == null || context().getObbDir() == null) {
            return null;
        }
        File obb = new File(context().getObbDir(), "main." + info.versionCode + "." + context().getPackageName() + ".obb");
        return obb.isFile() ? obb.getAbsolutePath() : null;
    }

    /** Where the game reads its assets: the expansion file once it is there (when asked for), else the app's own package file. */
    public static String getAssetsPath(boolean useObb) {
        String obb = useObb ? getObbFile() : null;
        return obb != null ? obb : context().getApplicationInfo().sourceDir;
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
