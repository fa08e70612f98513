/*
 * Opens the pay-link screen with a CreateLinksBackEntity extra and registers a SendPayLinkListener
 * whose callbacks record what they receive. Setup waits until the QR image is drawn and the link
 * text shows the URL. Each test then taps one send button and checks that the listener got either
 * the link's title, description and URL or a path to a decodable image. It also checks that the
 * screen finishes with result code 66.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.entities.CreateLinksBackEntity;
import wellanex.tencent_clound_im.entities.LinksEntity;
import wellanex.tencent_clound_im.interfaces.SendPayLinkInterface;
import wellanex.tencent_clound_im.listeners.SendPayLinkEvent;
import wellanex.tencent_clound_im.listeners.SendPayLinkListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendPayLinkActivityTest {

    /**
     * The URL set on the entity must come back unchanged in the link text and in the link handed
     * to the listener.
     */
    private static final String URL = "http://127.0.0.1:1/pay/abc123";
    private SendPayLinkActivity mActivity;
    private SendPayLinkListener mChat;
    private LinksEntity.ListsBean mLink;
    private String mQrPath;

    @Before
    public void setUp() throws Exception {
        // as the chat screen listens
        mChat = new SendPayLinkListener(new SendPayLinkInterface() {
            @Override
            public void sendPayLink(LinksEntity.ListsBean listsBean) {
                mLink = listsBean;
            }

            @Override
            public void sendPayLinkQR(String url) {
                mQrPath = url;
            }
        });
        CreateLinksBackEntity entity = new CreateLinksBackEntity();
        entity.setUrl(URL);
        entity.setTitle("进阶套餐 支付链接");
        entity.setDescription("王伟：减脂 / 一组");
        mActivity = Robolectric.buildActivity(SendPayLinkActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), SendPayLinkActivity.class).putExtra("entity", entity)).setup().get();
        // The QR drawable may be set after setup returns, so the tests wait up to five seconds for
        // the ImageView to get one before tapping anything.
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ((ImageView) mActivity.findViewById(R.id.id_qr_code)).getDrawable() != null;
            }
        }, 5000));
        assertEquals(URL, CrmTestSupport.text(mActivity, R.id.id_link_url));
    }

    @After
    public void tearDown() {
        // Removes the recording listener from the shared SendPayLinkEvent singleton, so it does
        // not outlive this test and pick up events sent by later ones.
        SendPayLinkEvent.getInstance().deleteObserver(mChat);
    }

    @Test
    public void sendingTheLinkHandsItToTheChat() throws Exception {
        CrmTestSupport.click(mActivity, R.id.id_send_link);
        assertEquals("进阶套餐 支付链接|王伟：减脂 / 一组|" + URL,
                mLink.getTitle() + "|" + mLink.getDescription() + "|" + mLink.getUrl());
        assertEquals(66, shadowOf(mActivity).getResultCode());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void sendingTheQRCodeHandsItsImageToTheChat() throws Exception {
        CrmTestSupport.click(mActivity, R.id.id_send_qr);
        // The QR callback passes a file path; reading that file and decoding its bytes proves a
        // real image was written.
        byte[] png = Files.readAllBytes(new File(mQrPath).toPath());
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        assertEquals(66, shadowOf(mActivity).getResultCode());
        assertTrue(mActivity.isFinishing());
    }
}
