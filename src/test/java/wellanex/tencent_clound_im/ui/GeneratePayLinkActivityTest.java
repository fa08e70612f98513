package wellanex.tencent_clound_im.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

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
import wellanex.tencent_clound_im.entities.CreateLinksBackEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay-link form: load it, generate a link, or handle the customer's existing link. */
@RunWith(RobolectricTestRunner.class)
public class GeneratePayLinkActivityTest {

    private GeneratePayLinkActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        Backend.reset();
    }

    private void open(String identifier) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneratePayLinkActivity.class)
                .putExtra("identifier", identifier);
        mActivity = Robolectric.buildActivity(GeneratePayLinkActivity.class, intent).setup().get();
    }

    private boolean awaitText(final int id, final String text) throws InterruptedException {
        return TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return text.equals(((TextView) mActivity.findViewById(id)).getText().toString());
            }
        }, 5000);
    }

    private Intent awaitSendScreen() throws InterruptedException {
        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 5000));
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SendPayLinkActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private MaterialSpinner spinner(int id) {
        return mActivity.findViewById(id);
    }

    @Test
    public void generatingALinkCreatesItAndOpensTheSendScreen() throws Exception {
        open("cust01");
        assertTrue(awaitText(R.id.id_customer_name, "王伟"));
        assertEquals("501", ((TextView) mActivity.findViewById(R.id.id_customer_id)).getText().toString());
        FollowUpActivityTest.click(mActivity.findViewById(R.id.id_submit));
        assertEquals("请选择购买套餐", TestSupport.latestToast());

        FollowUpActivityTest.pick(spinner(R.id.id_choice_package), 2);
        FollowUpActivityTest.pick(spinner(R.id.id_need_type), 1);
        FollowUpActivityTest.pick(spinner(R.id.id_group_choice), 2);
        FollowUpActivityTest.click(mActivity.findViewById(R.id.id_submit));
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("进阶套餐", ((TextView) sure.findViewById(R.id.id_package)).getText().toString());
        assertEquals("二组", ((TextView) sure.findViewById(R.id.id_group)).getText().toString());
        sure.findViewById(R.id.id_generate_link).performClick();

        Intent send = awaitSendScreen();
        CreateLinksBackEntity link = (CreateLinksBackEntity) send.getSerializableExtra("entity");
        assertEquals("cust01", Backend.records("paylink").get(0).get("identifier").getAsString());
        assertEquals(Backend.records("paylink").get(0).get("url").getAsString(), link.getUrl());
        assertEquals("进阶套餐 支付链接", link.getTitle());
        assertFalse(sure.isShowing());

        // back from the send screen after sending: the choices start over
        shadowOf(mActivity).receiveResult(send, 66, null);
        assertEquals(0, spinner(R.id.id_choice_package).getSelectedIndex());
        FollowUpActivityTest.click(mActivity.findViewById(R.id.id_submit));
        assertEquals("请选择购买套餐", TestSupport.latestToast());
    }

    @Test
    public void anExistingLinkCanBeSentThenTheFormOpens() throws Exception {
        open("cust02");
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        }, 5000));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("该客户已有支付链接，可直接发送或重新生成",
                ((TextView) tip.findViewById(R.id.id_tip_content)).getText().toString());
        Button send = tip.findViewById(R.id.id_dredge);
        assertEquals("发送链接", send.getText().toString());
        send.performClick();

        Intent sendScreen = awaitSendScreen();
        CreateLinksBackEntity link = (CreateLinksBackEntity) sendScreen.getSerializableExtra("entity");
        assertEquals(Backend.baseUrl() + "pay/seedcust02", link.getUrl());
        assertEquals("Anna Lee：增肌 / 二组", link.getDescription());

        shadowOf(mActivity).receiveResult(sendScreen, 66, null);
        assertFalse(tip.isShowing());
        assertTrue(awaitText(R.id.id_customer_name, "Anna Lee"));
    }

    @Test
    public void regenerateOpensTheForm() throws Exception {
        open("cust02");
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        }, 5000));
        Button again = ShadowDialog.getLatestDialog().findViewById(R.id.id_cancel);
        assertEquals("重新生成", again.getText().toString());
        again.performClick();
        assertTrue(awaitText(R.id.id_customer_name, "Anna Lee"));
        assertEquals("13800000002", ((TextView) mActivity.findViewById(R.id.id_phone_num)).getText().toString());
    }
}
