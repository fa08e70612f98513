/*
 * Opens the verification dialog screen for sales01 with a WeChat account and a customer username
 * as extras. Sending must post the greeting to the backend's verify records, toast the server's
 * answer and finish. Cancel must finish without sending, and an unknown customer must be refused
 * without any toast.
 */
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

    private VerficationDialogActivity mActivity;

    @Before
    public void setUp() throws Exception {
        FriendFixture.loginSales01();
    }

    /**
     * Sets up the screen and returns a condition that holds once it is finishing, for idleUntil to
     * wait on, since the send result arrives later.
     */
    private TestSupport.Condition start(String customer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerficationDialogActivity.class)
                .putExtra("wechat", "wx_sales01").putExtra("customer_username", customer);
        mActivity = Robolectric.buildActivity(VerficationDialogActivity.class, intent).setup().get();
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return mActivity.isFinishing();
            }
        };
    }

    @Test
    public void sendsGreetingShowsServerAnswerAndCloses() throws Exception {
        TestSupport.Condition closed = start("cust04");
        // The activity is declared with DialogTheme, so it shows as a dialog over the previous
        // screen.
        assertEquals(R.style.DialogTheme, mActivity.getPackageManager().getActivityInfo(mActivity.getComponentName(), 0).theme);
        ((EditText) mActivity.findViewById(R.id.id_msg)).setText("您好，我是李娜");
        mActivity.findViewById(R.id.id_send).performClick();
        assertTrue(TestSupport.idleUntil(closed, 5000));
        assertEquals("验证请求已发送", TestSupport.latestToast());
        // The single verify record carries both extras and the typed text under the server's field
        // names.
        JsonObject sent = backend.Backend.records("verify").get(0);
        assertEquals("wx_sales01", sent.get("wechat").getAsString());
        assertEquals("cust04", sent.get("customer_username").getAsString());
        assertEquals("您好，我是李娜", sent.get("sale_hello").getAsString());
    }

    @Test
    public void cancelClosesWithoutSending() {
        start("cust04");
        mActivity.findViewById(R.id.id_cancel).performClick();
        assertTrue(mActivity.isFinishing());
        assertEquals(0, backend.Backend.records("verify").size());
    }

    @Test
    public void unknownCustomerIsRefusedAndClosesSilently() throws Exception {
        TestSupport.Condition closed = start("cust99");
        mActivity.findViewById(R.id.id_send).performClick();
        assertTrue(TestSupport.idleUntil(closed, 5000));
        // No toast at all was shown, and cust99 leaves no record.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, backend.Backend.records("verify").size());
    }
}
