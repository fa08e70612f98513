package wellanex.tencent_clound_im.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test(timeout = 30000)
    public void commandsWhoseOutputFillsThePipesStillFinish() {
        List<String> out = NetState.execute(new String[]{"seq 20000", "seq 20000 >&2", "echo done"});
        assertEquals(20001, out.size());
        assertEquals("done", out.get(20000));
    }

    @Test
    public void wifiSwitchedOnButNotJoinedIsNotConnected() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.SCANNING,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetState.isWifiConnected(context));
    }

    @Test
    public void keyboardReadsHiddenWhileItIsClosed() {
        assertFalse(KeyBoardUtils.isKeyboardShow(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void sizeOfAFileBeyondTwoGigabytesIsExact() throws Exception {
        File video = File.createTempFile("big", ".mp4");
        RandomAccessFile file = new RandomAccessFile(video, "rw");
        file.setLength(3L << 30);
        file.close();
        try {
            assertEquals(3L << 30, new GetFileSizeUtils().getFileSizes(video));
        } finally {
            video.delete();
        }
    }
}
