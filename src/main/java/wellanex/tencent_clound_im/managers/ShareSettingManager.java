/*
 * Stores and reads one integer first-login flag in a private preferences file named after the
 * class.
 */
package wellanex.tencent_clound_im.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareSettingManager {
    private final static String TAG = ShareSettingManager.class.getSimpleName();
    private final static String FIRST_LOGIN = "firstLogin";

    public static int isFirstLogin(Context context) {
        SharedPreferences shareSetting = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Returns 0 when the flag has never been written.
        return shareSetting.getInt(FIRST_LOGIN, 0);
    }

    public static void setFirstLogin(Context context, int firstLogin) {
        SharedPreferences shareSetting = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // apply updates memory at once, so isFirstLogin sees the value immediately, and writes to
        // disk in the background.
        shareSetting.edit().putInt(FIRST_LOGIN, firstLogin).apply();
    }
}
