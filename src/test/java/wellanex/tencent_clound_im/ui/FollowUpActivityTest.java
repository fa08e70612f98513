/*
 * Robolectric tests fill in FollowUpActivity for cust01 with sales01 logged in to IM, save it, and
 * inspect the follow-up record the backend stored. Options are picked through CrmTestSupport.pick,
 * toggles and the save button through CrmTestSupport.click. save() waits until the activity is
 * finishing and then returns the first stored record. The tests cover a save with every field, a
 * save in the give-up state with a reason, and a refusal when no intention is chosen. The full
 * save then opens MainActivity and checks that the conversation row passes on the new intention.
 */
package wellanex.tencent_clound_im.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.TIMServer;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wellanex.tencent_clound_im.ui.CrmTestSupport.click;
import static wellanex.tencent_clound_im.ui.CrmTestSupport.pick;

@RunWith(RobolectricTestRunner.class)
public class FollowUpActivityTest {

    private FollowUpActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The IM login must happen before the screen opens, because the saved record's sender is
        // sales01. Idling the main looper delivers the login's callbacks first.
        TIMServer.reset();
        LoginBusiness.loginIm("sales01", Backend.userSigFor("sales01"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // the extras FriendShipActivity puts
        mActivity = CrmTestSupport.open(FollowUpActivity.class, new Intent()
                .putExtra("nickname", "王伟").putExtra("remark", "").putExtra("identifier", "cust01"));
    }

    private void fill(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    private void fillCommon() throws InterruptedException {
        // These two toggles give important 1 and effective 0 in the saved record.
        click(mActivity, R.id.id_is_point);
        click(mActivity, R.id.id_no_eff);
        fill(R.id.id_customer_need, "想减脂");
    }

    private JsonObject save() throws InterruptedException {
        click(mActivity, R.id.id_save_follow);
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return mActivity.isFinishing();
            }
        }, 5000));
        // Only the first follow-up record is read; each test starts from a fresh backend, so it is
        // the one just saved.
        return Backend.records("followup").get(0);
    }

    @Test
    public void followUpWithEveryFieldIsSavedAndCloses() throws Exception {
        // Intention index 6 is sent as "6".
        pick(mActivity, R.id.id_tention, 6);
        click(mActivity, R.id.id_follow_time);
        ((AlertDialog) ((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("all"))
                .getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String next = CrmTestSupport.text(mActivity, R.id.id_follow_time);
        // The chosen time is kept and compared later with the record's followupat.
        assertTrue(next, next.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        fillCommon();
        fill(R.id.id_base_info, "上班族");
        fill(R.id.id_dispute, "无");
        fill(R.id.id_other, "周末");

        JsonObject r = save();
        assertEquals("保存成功", TestSupport.latestToast());
        assertEquals(1, r.get("status").getAsInt());
        assertEquals("6", r.get("intention").getAsString());
        assertEquals(next, r.get("followupat").getAsString());
        assertEquals(1, r.get("important").getAsInt());
        assertEquals(0, r.get("effective").getAsInt());
        assertEquals("sales01 cust01", r.get("sender").getAsString() + " " + r.get("genter").getAsString());
        // The four free-text fields are sent together as one JSON note, in the key order shown.
        assertEquals("{\"baseinfo\":\"上班族\",\"dispute\":\"无\",\"need\":\"想减脂\",\"other\":\"周末\"}",
                r.get("note").toString());

        // the next login's conversation row opens the chat (and so the profile) with the new intention
        ActivityController<MainActivity> main = MainScreen.start("sales01");
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.id_conversation);
        MainScreen.awaitRows(list, 2);
        MainScreen.row(list, 1).performClick();
        assertEquals("6", shadowOf(main.get()).getNextStartedActivity().getStringExtra("tention"));
        MainScreen.stop(main);
    }

    @Test
    public void giveUpSendsItsIntentionAndReason() throws Exception {
        // Follow state index 1 is the give-up state, which makes the waste-reason row visible.
        pick(mActivity, R.id.id_follow_state, 1);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_waste_reason_ll).getVisibility());
        pick(mActivity, R.id.id_tention, 2);
        fillCommon();
        pick(mActivity, R.id.id_waste_reason, 3);
        JsonObject r = save();
        // In this state the status is 3 and intention index 2 is sent as "7.2". Reason index 3 is
        // sent as 4, and followupat is empty.
        assertEquals(3, r.get("status").getAsInt());
        assertEquals("7.2", r.get("intention").getAsString());
        assertEquals(4, r.get("reason").getAsInt());
        assertEquals("", r.get("followupat").getAsString());
    }

    @Test
    public void missingIntentionSendsNothing() throws Exception {
        fillCommon();
        click(mActivity, R.id.id_save_follow);
        assertEquals("请选择意向度", TestSupport.latestToast());
        // The wait's result is ignored. It only gives any request 300 ms to happen before the
        // checks that the screen stays open and nothing was stored.
        TestSupport.idleUntil(TestSupport.nextStarted(), 300);
        assertFalse(mActivity.isFinishing());
        assertTrue(Backend.records("followup").isEmpty());
    }
}
