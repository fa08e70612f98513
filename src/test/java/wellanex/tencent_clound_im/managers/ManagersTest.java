/*
 * Checks DownLoadManager's failure handling and that ThumbnailManager does not keep its cache file
 * open. A shared OnFileDownLoadCallback records each outcome and labels errors by whether they
 * arrived on the main looper. openFiles() lists this process's open files from /proc/self/fd, so a
 * test can assert that no temporary or cache file is still held. Waits are bounded by
 * TestSupport.idleUntil.
 */
package wellanex.tencent_clound_im.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.interfaces.OnFileDownLoadCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Outcomes in arrival order: "success", "error", or the off-thread error label, or a thumbnail
     * path.
     */
    private final List<String> mResults = new ArrayList<>();

    private final OnFileDownLoadCallback mRecorder = new OnFileDownLoadCallback() {
        @Override
        public void onProgressChanged(int progress) {
        }

        @Override
        public void onSuccess(File response) {
            mResults.add("success");
        }

        @Override
        public void onError(Throwable throwable) {
            // An error delivered on any other thread gets a different label and breaks the list
            // comparison.
            mResults.add(Looper.myLooper() == Looper.getMainLooper() ? "error" : "error off the main thread");
        }
    };

    /** The files this process holds open. */
    private static List<String> openFiles() throws IOException {
        List<String> paths = new ArrayList<>();
        // Each entry of /proc/self/fd is a symbolic link to what that descriptor has open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // The descriptor used to read the listing is closed by now, so reading its link
                // fails and it is skipped.
                paths.add(java.nio.file.Files.readSymbolicLink(fd.toPath()).toString());
            } catch (IOException gone) { // the listing's own descriptor
            }
        }
        return paths;
    }

    private TestSupport.Condition results(final int count) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // At least, so an extra late result still ends the wait and then shows up in the
                // assertion.
                return mResults.size() >= count;
            }
        };
    }

    @Test
    public void cutOffRefusedAndRepeatedDownloadsEachFailOnceOnTheMainThread() throws Exception {
        // a server that promises 100 bytes, sends 10 and hangs up
        final ServerSocket server = new ServerSocket(0);
        // Serves a single connection: reads the request and answers with a Content-Length of 100
        // but a 10 byte body, then closes, so the download ends short.
        new Thread() {
            @Override
            public void run() {
                try (ServerSocket s = server; Socket c = s.accept()) {
                    c.getInputStream().read(new byte[4096]);
                    c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n0123456789".getBytes("UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }.start();
        String cutOff = "http://127.0.0.1:" + server.getLocalPort() + "/clip.mp4";
        // The port is bound and then released, so connecting to it is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The cut-off download starts.
        DownLoadManager.get().downloadFile(mContext, cutOff, mRecorder, "hz_test");
        // the same address again while it downloads, as a row bound again asks
        DownLoadManager.get().downloadFile(mContext, cutOff, mRecorder, "hz_test");
        // A refused connection.
        DownLoadManager.get().downloadFile(mContext, "http://127.0.0.1:" + closed.getLocalPort() + "/a.mp4", mRecorder, "hz_test");
        // Waits for four results while three are expected, so the wait runs its full 2 s and a
        // duplicate callback would be caught.
        TestSupport.idleUntil(results(4), 2000);
        // Exactly three errors, all on the main thread: one each for the cut-off download, its
        // repeat and the refused one, with no success.
        assertEquals(Arrays.asList("error", "error", "error"), mResults);
        // A download that ended short leaves no cache file behind.
        assertNull(DownLoadManager.get().getCacheFile(mContext, cutOff, "hz_test"));
        // No temporary file of this cache is still held open.
        for (String path : openFiles()) {
            assertFalse(path, path.contains("hz_test") && path.contains(".tmp"));
        }
    }

    @Test
    public void aNewVideoThumbnailLeavesItsCacheFileClosed() throws Exception {
        // A small file under the name the retriever shadow will be told about.
        String video = TestSupport.file("clip.mp4", "mp4").getAbsolutePath();
        // Gives the shadow retriever a 200 by 100 frame at time 1 for that path, so a thumbnail
        // can be made.
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // A key unique to this run, so no thumbnail cached earlier is found and a new file has to
        // be written.
        ThumbnailManager.get().getVideoProViewByMaxSize(mContext, "clip" + System.nanoTime(), video, 100, 100, new Action1<String>() {
            @Override
            public void call(String s) {
                mResults.add(s);
            }
        });
        // The path of the written thumbnail arrives through the action.
        TestSupport.idleUntil(results(1), 5000);
        // Canonical form matches what the symbolic links resolve to; the new file must not be
        // among the open ones.
        assertFalse(openFiles().contains(new File(mResults.get(0)).getCanonicalPath()));
    }
}
