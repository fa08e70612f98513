package wellanex.tencent_clound_im.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening an account for a customer, then on to the pay-link form. */
@RunWith(RobolectricTestRunner.class)
public class DredgeHzAccountActivityTest {

    private DredgeHzAccountActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        Backend.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DredgeHzAccountActivity.class)
                .putExtra("identifier", "cust01");
        mActivity = Robolectric.buildActivity(DredgeHzAccountActivity.class, intent).setup().get();
    }

    private void fill(String password, String again) throws InterruptedException {
        ((EditText) mActivity.findViewById(R.id.id_phone)).setText("138 0000 0001");
        ((EditText) mActivity.findViewById(R.id.id_name)).setText("wangwei");
        ((EditText) mActivity.findViewById(R.id.id_password)).setText(password);
        ((EditText) mActivity.findViewById(R.id.id_re_password)).setText(again);
        FollowUpActivityTest.click(mActivity.findViewById(R.id.id_submit));
    }

    @Test
    public void differentPasswordsAreRefused() throws Exception {
        fill("123456", "654321");
        assertEquals("两次密码不一致", TestSupport.latestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Backend.records("account").isEmpty());
    }

    @Test
    public void matchingPasswordsOpenTheAccountAndThePayLinkFormAfterTheCountdown() throws Exception {
        fill("123456", "123456");
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("13800000001", ((TextView) sure.findViewById(R.id.id_phone)).getText().toString());
        assertEquals("wangwei", ((TextView) sure.findViewById(R.id.id_username)).getText().toString());
        sure.findViewById(R.id.id_sure).performClick();

        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return mActivity.findViewById(R.id.id_timer_fl).getVisibility() == View.VISIBLE;
            }
        }, 5000));
        JsonObject account = Backend.records("account").get(0);
        assertEquals("cust01", account.get("identifier").getAsString());
        assertEquals("13800000001", account.get("mobile").getAsString());
        assertEquals("wangwei", account.get("username").getAsString());
        assertTrue(((TextView) mActivity.findViewById(R.id.id_timer)).getText().toString().contains("3"));
        assertEquals(false, mActivity.findViewById(R.id.id_submit).isEnabled());

        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 6000));
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GeneratePayLinkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cust01", next.getStringExtra("identifier"));
        assertTrue(mActivity.isFinishing());
    }
}
