package wellanex.tencent_clound_im.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * External storage helpers.
 */
public class SdcardUtils {

    private SdcardUtils() {
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * relDir under the external storage root, created if missing. When the card is absent or not
     * writable (scoped storage), the app's external files dir, then its internal files dir, is used.
     */
    public static File getPublicDir(Context context, String relDir) {
        File dir;
        if (hasSdcard()) {
            dir = new File(Environment.getExternalStorageDirectory(), relDir);
            if (dir.isDirectory() || dir.mkdirs()) {
                return dir;
            }
            File appDir = context.getExternalFilesDir(null);
            if (appDir != null) {
                dir = new File(appDir, relDir);
                if (dir.isDirectory() || dir.mkdirs()) {
                    return dir;
                }
            }
        }
        dir = new File(context.getFilesDir(), relDir);
        dir.mkdirs();
        return dir;
    }
}
