/*
 * Reads the app's own PackageInfo from the PackageManager and returns its version code or version
 * name as text. An empty string is returned when the lookup fails or the name is unset.
 */
package wellanex.tencent_clound_im.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version code and name, as strings ("" when unknown).
 */
public class VersionUtils {

    private VersionUtils() {
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
