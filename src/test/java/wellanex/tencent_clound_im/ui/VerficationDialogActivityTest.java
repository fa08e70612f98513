package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VerficationDialogActivityTest {

    @Before
    public void setUp() throws Exception {
        FriendFixture.loginSales01();
    }

    private VerficationDialogActivity start(String customer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerficationDialogActivity.class)
                .putExtra("wechat", "wx_sales01").putExtra("customer_username", customer);
        return Robolectric.buildActivity(VerficationDialogActivity.class, intent).setup().get();
    }

    private static TestSupport.Condition finishing(final VerficationDialogActivity activity) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        };
    }

    @Test
    public void sendsGreetingShowsServerAnswerAndCloses() throws Exception {
        VerficationDialogActivity activity = start("cust04");
        assertEquals(R.style.DialogTheme, shadowOfTheme(activity));
        ((EditText) activity.findViewById(R.id.id_msg)).setText("您好，我是李娜");
        activity.findViewById(R.id.id_send).performClick();
        assertTrue(TestSupport.idleUntil(finishing(activity), 5000));
        assertEquals("验证请求已发送", TestSupport.latestToast());
        JsonObject sent = backend.Backend.records("verify").get(0);
        assertEquals("wx_sales01", sent.get("wechat").getAsString());
        assertEquals("cust04", sent.get("customer_username").getAsString());
        assertEquals("您好，我是李娜", sent.get("sale_hello").getAsString());
    }

    @Test
    public void cancelClosesWithoutSending() {
        VerficationDialogActivity activity = start("cust04");
        activity.findViewById(R.id.id_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, backend.Backend.records("verify").size());
    }

    @Test
    public void answerWithoutSuccessStatusClosesSilently() throws Exception {
        VerficationDialogActivity activity = start(null);
        activity.findViewById(R.id.id_send).performClick();
        assertTrue(TestSupport.idleUntil(finishing(activity), 5000));
        assertNull(ShadowToast.getLatestToast());
    }

    private static int shadowOfTheme(VerficationDialogActivity activity) throws Exception {
        return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme;
    }
}
