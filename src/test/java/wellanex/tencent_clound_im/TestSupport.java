package wellanex.tencent_clound_im;

import android.app.Activity;
import android.support.v4.graphics.ColorUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMServer;
import com.tencent.TIMTextElem;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import wellanex.tencent_clound_im.api.OssFileUploader;
import wellanex.tencent_clound_im.global.Env;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend stand-in, waiting for the app's asynchronous work, small files and taps. */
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

    /** Fails unless list's adapter holds count items within five seconds. */
    public static void awaitItems(final RecyclerView list, final int count) throws InterruptedException {
        assertTrue(idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() == count;
            }
        }, 5000));
    }

    public static Condition visibility(final View view, final int visibility) {
        return new Condition() {
            @Override
            public boolean holds() {
                return view.getVisibility() == visibility;
            }
        };
    }

    /** A file in the app's cache holding text. */
    /** Uploads a voice file to the backend stand-in as sound/name and gives its URL once it is stored. */
    public static String uploadedVoice(final String name) throws Exception {
        new OssFileUploader(RuntimeEnvironment.getApplication()).upload(file(name, "amr").getAbsolutePath(), "sound/" + name, null);
        assertTrue(idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Backend.upload("sound/" + name) != null;
            }
        }, 3000));
        return Env.UPLOAD_BASE_URL + "sound/" + name;
    }

    public static File file(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    /** Taps a function of the chat input's "more" panel. */
    public static void func(Activity a, int id) {
        a.findViewById(R.id.id_more_btn).performClick();
        a.findViewById(id).performClick();
    }

    /** Whether text of colour fg reads on the opaque colour bg (a contrast of 4.5 or more). */
    public static boolean readable(int fg, int bg) {
        return ColorUtils.calculateContrast(fg, bg) >= 4.5;
    }

    /** The text of the newest message owner holds with peer in the IM stand-in ("" when none). */
    public static String lastText(String owner, String peer) {
        List<TIMMessage> msgs = TIMServer.history(owner, peer);
        return msgs.isEmpty() ? "" : ((TIMTextElem) msgs.get(msgs.size() - 1).getElement(0)).getText();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    public static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root showing text (e.g. the title bar's text menu). */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
