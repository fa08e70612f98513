package wellanex.tencent_clound_im.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks.
 */
public class FileUtils {

    private FileUtils() {
    }

    /** False for a null or empty path. */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
