/*
 * Opens ImageWatchActivity on image URLs served by the local Backend and checks what the activity
 * does with them. A first open must download the image and save it under external storage, and a
 * second open must load it with no new request. A missing image must end the loading dialog with
 * an error toast. Each test makes its own msgId from System.nanoTime, and that id names the saved
 * file. Readiness is judged from the photo view's source width and from the latest dialog having
 * been closed.
 */
package wellanex.tencent_clound_im.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tapping an image row opens ImageWatchActivity with "path" (the URL) and "msgId", as TalkNewAdapter does. */
@RunWith(RobolectricTestRunner.class)
public class ImageWatchActivityTest {

    /**
     * This id names the saved file, so a file left by another test cannot satisfy the saved
     * checks.
     */
    private String mMsgId;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        mMsgId = "msg" + System.nanoTime();
    }

    private ImageWatchActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageWatchActivity.class)
                .putExtra("path", url).putExtra("msgId", mMsgId);
        // setup takes the activity through create, start, resume and visible, so the load has
        // begun before this returns.
        return Robolectric.buildActivity(ImageWatchActivity.class, intent).setup().get();
    }

    private static TestSupport.Condition spinnerGone() {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The latest dialog is taken to be the loading dialog. The condition holds only
                // once a dialog was shown and later dismissed, so a screen that never showed one
                // does not count.
                Dialog hud = ShadowDialog.getLatestDialog();
                return hud != null && !hud.isShowing();
            }
        };
    }

    private static TestSupport.Condition loaded(final ImageWatchActivity a) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // A source width above zero means an image was decoded into the view. Requiring
                // the dialog to be gone as well waits for the whole load to end.
                return a.mIdPv.getSWidth() > 0 && spinnerGone().holds();
            }
        };
    }

    private File saved(String ext) {
        // The file is named after msgId, with the extension passed in by the caller to match the
        // URL.
        return new File(Environment.getExternalStorageDirectory(), "HuaZhen/im/dowload/image/" + mMsgId + "." + ext);
    }

    @Test
    public void receivedImageDownloadsOnceThenOpensFromTheFile() throws Exception {
        String url = Backend.baseUrl() + "uploads/seed/c2.png";
        // The count is taken first, so the assertions count only the requests this test causes.
        int before = Backend.requestCount();
        assertTrue(TestSupport.idleUntil(loaded(open(url)), 5000));
        assertTrue(saved("png").isFile());
        assertEquals(before + 1, Backend.requestCount());

        // Same url and msgId again: the request count must not grow, so the image came from the
        // saved file.
        assertTrue(TestSupport.idleUntil(loaded(open(url)), 5000));
        assertEquals(before + 1, Backend.requestCount());
    }

    @Test
    public void imageMissingOnTheServerEndsWithoutSpinnerAndSaysSo() throws Exception {
        ImageWatchActivity a = open(Backend.baseUrl() + "uploads/seed/gone.jpg");
        assertTrue(TestSupport.idleUntil(spinnerGone(), 5000));
        assertFalse(saved("jpg").exists());
        // The width stays 0 because no image was set.
        assertEquals(0, a.mIdPv.getSWidth());
        assertEquals(a.getString(wellanex.tencent_clound_im.R.string.loadimage_error), TestSupport.latestToast());
    }

    @Test
    public void closingBeforeTheDownloadEndsClosesTheSpinnerAndLeavesTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageWatchActivity.class)
                .putExtra("path", Backend.baseUrl() + "uploads/seed/c2.png").putExtra("msgId", mMsgId);
        // Only create runs, so the screen can be destroyed while the download is still running.
        org.robolectric.android.controller.ActivityController<ImageWatchActivity> c =
                Robolectric.buildActivity(ImageWatchActivity.class, intent).create();
        Dialog hud = ShadowDialog.getLatestDialog();
        c.destroy();
        // Destroying the activity must dismiss the dialog that create showed.
        assertFalse(hud.isShowing());
        // The download keeps running after the screen closes and still writes the file.
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return saved("png").isFile();
            }
        }, 5000));
        // the download's end reaches the closed screen
        Thread.sleep(200);
        // Running the queued main-thread work delivers that end to the destroyed activity. An
        // exception thrown there would fail the test, and this is the only check at this point.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
