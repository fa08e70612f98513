package wellanex.tencent_clound_im.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * App-wide helpers: the application context, a main-thread Handler and a Glide pause hook.
 * MyApplication.onCreate calls init(this).
 */
public class UIUtils {

    private static Context sContext;
    private static Handler sHandler;

    private UIUtils() {
    }

    /** Keeps the application context (never an Activity, so nothing leaks). */
    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The application context kept by init(). */
    public static Context getContext() {
        return sContext;
    }

    private static Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    /** Runs the task on the main thread after ms milliseconds. */
    public static void postTaskDelay(Runnable task, long ms) {
        getHandler().postDelayed(task, ms);
    }

    /**
     * Called from onDestroy: pauses the Glide requests of the application context so the closing
     * screen's loads stop. They are resumed shortly after, because background callers
     * (GetImageCacheTaskUtils) block on app-context loads and would otherwise wait forever.
     */
    public static void pauseRequest() {
        final Context context = getContext();
        if (context == null || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Glide.with(context).pauseRequests();
        postTaskDelay(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).resumeRequests();
            }
        }, 300);
    }
}
