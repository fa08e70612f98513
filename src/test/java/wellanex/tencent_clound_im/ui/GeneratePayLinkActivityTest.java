/*
 * Drives the pay-link screen against the local Backend. A customer id goes in as the "identifier"
 * extra, and the screen loads that customer into a form. Submitting the form shows a confirm
 * dialog, and its generate button stores a paylink record and starts SendPayLinkActivity with the
 * link as a serializable extra. The helpers must run in order: open sets mActivity, confirm fills
 * and submits cust01's form, and awaitSendScreen reads the started intent from mActivity's shadow.
 * The tests cover a success, a stopped backend, an unknown customer and a customer who already has
 * a link.
 */
package wellanex.tencent_clound_im.ui;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.entities.CreateLinksBackEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wellanex.tencent_clound_im.ui.CrmTestSupport.awaitText;
import static wellanex.tencent_clound_im.ui.CrmTestSupport.click;
import static wellanex.tencent_clound_im.ui.CrmTestSupport.pick;
import static wellanex.tencent_clound_im.ui.CrmTestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class GeneratePayLinkActivityTest {

    /**
     * Set by open. awaitSendScreen and the null checks read started intents from this activity's
     * shadow, so each test calls open, directly or through confirm, before using them.
     */
    private GeneratePayLinkActivity mActivity;

    private void open(String identifier) throws Exception {
        // How the activity is built and waited on is left to CrmTestSupport.open; this helper only
        // supplies the customer id extra.
        mActivity = CrmTestSupport.open(GeneratePayLinkActivity.class, new Intent().putExtra("identifier", identifier));
    }

    /** The send screen's intent; its link is the extra "entity". */
    private Intent awaitSendScreen() throws InterruptedException {
        // Failing here means no activity was started within 5000 ms, which gives a clear failure
        // instead of a null pointer on the next line.
        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 5000));
        // getNextStartedActivity also takes the intent off the shadow's queue, so a second call
        // returns a later start or null.
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SendPayLinkActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static CreateLinksBackEntity link(Intent sendScreen) {
        // Returns null if the extra is absent, and throws ClassCastException if it holds another
        // type.
        return (CreateLinksBackEntity) sendScreen.getSerializableExtra("entity");
    }

    /** cust01's form filled in and submitted: the confirm dialog. */
    private Dialog confirm() throws Exception {
        open("cust01");
        // Waiting for the customer's name makes sure the form has loaded before any choice is
        // picked.
        awaitText(mActivity, R.id.id_customer_name, "王伟");
        // Package position 2 and group position 2 are what the first test expects to see as labels
        // in the confirm dialog.
        pick(mActivity, R.id.id_choice_package, 2);
        pick(mActivity, R.id.id_need_type, 1);
        pick(mActivity, R.id.id_group_choice, 2);
        click(mActivity, R.id.id_submit);
        return CrmTestSupport.awaitDialog();
    }

    @Test
    public void generatingALinkCreatesItAndOpensTheSendScreen() throws Exception {
        Dialog sure = confirm();
        // The package and group labels are joined with a space, so one assertion checks both
        // dialog fields.
        assertEquals("进阶套餐 二组", text(sure, R.id.id_package) + " " + text(sure, R.id.id_group));
        sure.findViewById(R.id.id_generate_link).performClick();

        Intent send = awaitSendScreen();
        // The first stored paylink record must belong to cust01, and its url must equal the one
        // handed to the send screen, which ties the backend write to the intent.
        assertEquals("cust01", Backend.records("paylink").get(0).get("identifier").getAsString());
        assertEquals(Backend.records("paylink").get(0).get("url").getAsString(), link(send).getUrl());
        assertEquals("进阶套餐 支付链接", link(send).getTitle());
        assertFalse(sure.isShowing());

        // back after sending: the choices start over
        shadowOf(mActivity).receiveResult(send, 66, null);
        click(mActivity, R.id.id_submit);
        // This toast comes from submitting with no package chosen, which shows that the earlier
        // pick was cleared.
        assertEquals("请选择购买套餐", TestSupport.latestToast());
    }

    @Test
    public void aFailedGenerateIsReportedAndTheDialogStays() throws Exception {
        Dialog sure = confirm();
        // Stopping the backend makes the generate request fail. The finally block restarts it even
        // if the wait fails, so later tests see a running backend.
        Backend.stop();
        try {
            sure.findViewById(R.id.id_generate_link).performClick();
            assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        } finally {
            Backend.start();
        }
        // The toast itself is the assertion message, so a mismatch prints what was shown. Only the
        // prefix with code -3 is fixed.
        assertTrue(TestSupport.latestToast(), TestSupport.latestToast().startsWith("错误码: -3 "));
        // After the failure the dialog stays open and no screen is started.
        assertTrue(sure.isShowing());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void anUnknownCustomerIsReported() throws Exception {
        open("cust04");
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        // The expected text is built from the same errcode_errmsg resource with code 2 and the
        // server's message, so this checks the values and not the format.
        assertEquals(mActivity.getString(R.string.errcode_errmsg, 2, "未找到客户资料"), TestSupport.latestToast());
    }

    @Test
    public void anExistingLinkIsOfferedForSendingThenTheFormOpens() throws Exception {
        // cust02 already has a link, so a tip dialog appears before the form.
        open("cust02");
        Dialog tip = CrmTestSupport.awaitDialog();
        assertEquals("该客户已有支付链接，可直接发送或重新生成", text(tip, R.id.id_tip_content));
        // Both button labels are checked in one string. Clicking id_dredge leads to the send
        // screen, as the next lines show.
        assertEquals("发送链接 重新生成", text(tip, R.id.id_dredge) + " " + text(tip, R.id.id_cancel));
        tip.findViewById(R.id.id_dredge).performClick();

        Intent send = awaitSendScreen();
        // The expected url is built from Backend.baseUrl(), so the check does not depend on the
        // address the backend listens on.
        assertEquals(Backend.baseUrl() + "pay/seedcust02", link(send).getUrl());
        assertEquals("Anna Lee：增肌 / 二组", link(send).getDescription());

        // Coming back from the send screen must close the tip and then load the customer into the
        // form.
        shadowOf(mActivity).receiveResult(send, 66, null);
        assertFalse(tip.isShowing());
        awaitText(mActivity, R.id.id_customer_name, "Anna Lee");
    }
}
