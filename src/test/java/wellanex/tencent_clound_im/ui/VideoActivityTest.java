package wellanex.tencent_clound_im.ui;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsTheLocalFileGivenInPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "hz_video_received.mp4");
        video.createNewFile();
        Intent intent = new Intent(app, VideoActivity.class).putExtra("path", video.getPath());
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals(video.getPath(), shadowOf(a.mIdVideo).getVideoPath());
        assertTrue(a.mIdVideo.isPlaying());
    }
}
