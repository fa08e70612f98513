package wellanex.tencent_clound_im.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Makes an activity's window translucent while it is swiped back, so the screen below shows.
 */
public class SwipeBackUtils {

    private SwipeBackUtils() {
    }

    /**
     * API 30+ has the public Activity.setTranslucent; before that the hidden
     * Activity.convertToTranslucent is called through reflection. Failures are ignored.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.setTranslucent(true);
                return;
            }
            Class<?> listener = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listener = c;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method getOptions = Activity.class.getDeclaredMethod("getActivityOptions");
                getOptions.setAccessible(true);
                Object options = getOptions.invoke(activity);
                Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listener, ActivityOptions.class);
                convert.setAccessible(true);
                convert.invoke(activity, null, options);
            } else {
                Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listener);
                convert.setAccessible(true);
                convert.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
            // hidden API missing or blocked: the window simply stays opaque
        }
    }
}
