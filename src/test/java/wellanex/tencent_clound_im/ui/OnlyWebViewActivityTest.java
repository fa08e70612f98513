/*
 * Opens the web screen on a local address and drives the WebChromeClient on its WebView by hand,
 * checking that the progress bar hides once a load reports 100 and shows again when a following
 * load reports lower progress.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wellanex.tencent_clound_im.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlyWebViewActivityTest {

    @Test
    public void theProgressBarShowsAgainForTheNextPage() {
        OnlyWebViewActivity a = Robolectric.buildActivity(OnlyWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlyWebViewActivity.class)
                        .putExtra("url", "http://127.0.0.1/")).setup().get();
        WebView web = a.findViewById(R.id.id_content);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View bar = a.findViewById(R.id.id_progress);
        // Reporting 100 first puts the bar in its hidden state, so the later VISIBLE check shows
        // it is turned back on rather than never hidden.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // a link in the page starts the next one
        chrome.onProgressChanged(web, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
