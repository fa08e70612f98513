package wellanex.tencent_clound_im;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend stand-in, and waiting for the app's asynchronous work. */
public final class TestSupport {

    public interface Condition {
        boolean holds();
    }

    private static boolean sBackendStarted;

    private TestSupport() {
    }

    public static synchronized void startBackend() throws Exception {
        if (!sBackendStarted) {
            backend.Backend.start();
            sBackendStarted = true;
        }
    }

    /** Runs the main looper until the condition holds (background replies post to it) or the time is up. */
    public static boolean idleUntil(Condition condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Lets the AsyncTasks queued so far finish (they share one serial executor, so a task still
     * waiting for a main-looper reply would hold up the next test's).
     */
    public static void drainAsyncTasks() throws InterruptedException {
        final boolean[] done = new boolean[1];
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done[0] = true;
            }
        });
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        }, 10000);
    }

    public static Condition nextStarted() {
        return new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        };
    }

    public static Condition toastShown() {
        return new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.getLatestToast() != null;
            }
        };
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
