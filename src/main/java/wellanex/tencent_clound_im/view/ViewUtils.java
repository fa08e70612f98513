package wellanex.tencent_clound_im.view;

import android.content.res.Resources;

/**
 * View measurements that need no Context.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /** The system status bar height in px; 24dp when the platform does not say. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) (24 * res.getDisplayMetrics().density + 0.5f);
    }
}
