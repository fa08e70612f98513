/*
 * Robolectric tests fill in DredgeHzAccountActivity's account form for cust01 and submit it
 * through a confirm dialog. The dialog's sure button sends the account request. On success a
 * countdown frame is shown, and when it ends the activity starts GeneratePayLinkActivity and
 * finishes. The tests check that mismatched passwords are refused before any dialog or request.
 * They also check that a stopped backend gives an error-code toast, that backing out during the
 * countdown starts nothing, and that the stored account record matches the form.
 */
package wellanex.tencent_clound_im.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DredgeHzAccountActivityTest {

    private DredgeHzAccountActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Each test starts with fresh backend records and a screen opened for cust01.
        mActivity = CrmTestSupport.open(DredgeHzAccountActivity.class, new Intent().putExtra("identifier", "cust01"));
    }

    private void submit(String password, String again) throws InterruptedException {
        // The phone is entered with spaces; the confirm dialog and the account record show it with
        // the spaces removed.
        String[] values = {"138 0000 0001", "wangwei", password, again};
        int[] ids = {R.id.id_phone, R.id.id_name, R.id.id_password, R.id.id_re_password};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) mActivity.findViewById(ids[i])).setText(values[i]);
        }
        // The values array and the ids array are paired by index, so both must keep the same order
        // and length.
        CrmTestSupport.click(mActivity, R.id.id_submit);
    }

    @Test
    public void differentPasswordsAreRefused() throws Exception {
        submit("123456", "654321");
        assertEquals("两次密码不一致", TestSupport.latestToast());
        // No dialog and no account record, so the mismatch is caught before anything is sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Backend.records("account").isEmpty());
    }

    @Test
    public void aFailedSubmitIsReported() throws Exception {
        submit("123456", "123456");
        // The backend is stopped after the confirm dialog is open, so only the request made by the
        // sure button fails.
        Backend.stop();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.id_sure).performClick();
            assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        } finally {
            Backend.start();
        }
        // The toast is passed as the assertion message, so a failure shows the actual text.
        assertTrue(TestSupport.latestToast(), TestSupport.latestToast().startsWith("错误码: -3 "));
    }

    @Test
    public void backDuringTheCountdownOpensNothing() throws Exception {
        // A second activity is built from the same intent so the test holds its controller and can
        // destroy it. mActivity is switched to that instance.
        ActivityController<DredgeHzAccountActivity> screen = Robolectric.buildActivity(DredgeHzAccountActivity.class,
                mActivity.getIntent()).setup();
        mActivity = screen.get();
        submit("123456", "123456");
        ShadowDialog.getLatestDialog().findViewById(R.id.id_sure).performClick();
        assertTrue(TestSupport.idleUntil(TestSupport.visibility(mActivity.findViewById(R.id.id_timer_fl), View.VISIBLE), 5000));
        mActivity.onBackPressed();
        // After back and a full destroy, no next activity is started during 4500 ms. This shows
        // the countdown no longer fires.
        screen.pause().stop().destroy();
        assertFalse(TestSupport.idleUntil(TestSupport.nextStarted(), 4500));
    }

    @Test
    public void matchingPasswordsOpenTheAccountThenThePayLinkFormAfterTheCountdown() throws Exception {
        submit("123456", "123456");
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("13800000001", CrmTestSupport.text(sure, R.id.id_phone));
        sure.findViewById(R.id.id_sure).performClick();

        assertTrue(TestSupport.idleUntil(TestSupport.visibility(mActivity.findViewById(R.id.id_timer_fl), View.VISIBLE), 5000));
        // The match is on the record's leading fields in order: identifier, the space-free mobile
        // and the username.
        assertTrue(Backend.records("account").get(0).toString()
                .startsWith("{\"identifier\":\"cust01\",\"mobile\":\"13800000001\",\"username\":\"wangwei\""));
        // the first tick comes from the timer's thread, after the frame is shown
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The timer text passes once it contains a digit from 1 to 3, which shows the
                // count is running.
                return CrmTestSupport.text(mActivity, R.id.id_timer).matches(".*[1-3].*");
            }
        }, 2000));

        // A wait of up to 6000 ms covers the rest of the countdown before the pay link screen is
        // started.
        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 6000));
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GeneratePayLinkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cust01", next.getStringExtra("identifier"));
        assertTrue(mActivity.isFinishing());
    }
}
