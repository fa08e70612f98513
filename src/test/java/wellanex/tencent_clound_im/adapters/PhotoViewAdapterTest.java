/*
 * Puts PhotoViewAdapter over four images served by the test backend into a ViewPager and checks
 * how many page views the pager keeps. The adapter gets an ImageWatchActivity that is built but
 * never set up; the pager lives in a separate plain activity that has been set up.
 */
package wellanex.tencent_clound_im.adapters;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.entities.TalkToImageWatchEntity;
import wellanex.tencent_clound_im.ui.ImageWatchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer's pages in a pager. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewAdapterTest {

    @Test
    public void swipingPastTheKeptPagesDropsTheFarOnes() throws Exception {
        TestSupport.startBackend();
        List<TalkToImageWatchEntity> images = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TalkToImageWatchEntity image = new TalkToImageWatchEntity();
            // All four pages show the same image from the backend.
            image.setPath(backend.Backend.baseUrl() + "uploads/seed/c2.png");
            images.add(image);
        }
        ImageWatchActivity viewer = Robolectric.buildActivity(ImageWatchActivity.class).get();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        pager.setAdapter(new PhotoViewAdapter(viewer, images));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // On page 0 the pager keeps one page to each side, so pages 0 and 1 exist: 2 children.
        assertEquals(2, pager.getChildCount());
        pager.setCurrentItem(3, false);
        // After jumping to the last page only pages 2 and 3 are kept; pages 0 and 1 must have been
        // removed, so the count is still 2.
        assertEquals(2, pager.getChildCount());
    }
}
