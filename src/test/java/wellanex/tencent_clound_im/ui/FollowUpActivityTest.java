package wellanex.tencent_clound_im.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.tencent.TIMManager;
import com.tencent.TIMServer;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The follow-up record a sales account keeps on a customer (opened from the profile). */
@RunWith(RobolectricTestRunner.class)
public class FollowUpActivityTest {

    private FollowUpActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        Backend.reset();
        TIMServer.reset();
        LoginBusiness.loginIm("sales01", Backend.userSigFor("sales01"), null);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return TIMManager.getInstance().getLoginUser() != null;
            }
        }, 2000);
        // the extras FriendShipActivity puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUpActivity.class)
                .putExtra("nickname", "王伟").putExtra("remark", "").putExtra("identifier", "cust01");
        mActivity = Robolectric.buildActivity(FollowUpActivity.class, intent).setup().get();
    }

    /** Picks row index of a MaterialSpinner as a tap in its drop-down does (the list hides the selected row). */
    static void pick(MaterialSpinner spinner, int index) {
        int selected = spinner.getSelectedIndex();
        spinner.getListView().performItemClick(null, index > selected ? index - 1 : index, index);
    }

    /** Clicks a view bound by butterknife, then lets its debounce reset. */
    static void click(View view) throws InterruptedException {
        view.performClick();
        TestSupport.idleUntil(TestSupport.toastShown(), 0);
    }

    private <T extends View> T view(int id) {
        return mActivity.findViewById(id);
    }

    private void fillCommon() throws InterruptedException {
        click(view(R.id.id_is_point));
        click(view(R.id.id_no_eff));
        ((EditText) view(R.id.id_base_info)).setText("三十岁，上班族");
        ((EditText) view(R.id.id_customer_need)).setText("想减脂");
    }

    private boolean awaitSaved() throws InterruptedException {
        return TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return mActivity.isFinishing();
            }
        }, 5000);
    }

    @Test
    public void followUpWithEveryFieldIsSavedAndCloses() throws Exception {
        assertEquals("王伟 cust01", mActivity.getTitle().toString());
        pick((MaterialSpinner) view(R.id.id_tention), 3);
        click(view(R.id.id_follow_time));
        TestSupport.idleUntil(TestSupport.toastShown(), 200);
        AlertDialog picker = (AlertDialog) ((android.support.v4.app.DialogFragment) mActivity
                .getSupportFragmentManager().findFragmentByTag("all")).getDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(TestSupport.toastShown(), 200);
        String next = ((TextView) view(R.id.id_follow_time)).getText().toString();
        assertTrue(next, next.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        fillCommon();
        ((EditText) view(R.id.id_dispute)).setText("无");
        ((EditText) view(R.id.id_other)).setText("周末联系");

        click(view(R.id.id_save_follow));
        assertTrue(awaitSaved());
        assertEquals("保存成功", TestSupport.latestToast());
        JsonObject r = Backend.records("followup").get(0);
        assertEquals(1, r.get("status").getAsInt());
        assertEquals("3", r.get("intention").getAsString());
        assertEquals(next, r.get("followupat").getAsString());
        assertEquals(1, r.get("important").getAsInt());
        assertEquals(0, r.get("effective").getAsInt());
        assertEquals("sales01", r.get("sender").getAsString());
        assertEquals("cust01", r.get("genter").getAsString());
        assertEquals("想减脂", r.getAsJsonObject("note").get("need").getAsString());
        assertEquals("周末联系", r.getAsJsonObject("note").get("other").getAsString());
    }

    @Test
    public void giveUpSendsItsIntentionAndReason() throws Exception {
        pick((MaterialSpinner) view(R.id.id_follow_state), 1);
        assertEquals(View.GONE, view(R.id.id_follow_up_ll).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.id_waste_reason_ll).getVisibility());
        pick((MaterialSpinner) view(R.id.id_tention), 2);
        fillCommon();
        click(view(R.id.id_save_follow));
        assertEquals("请选择浪费理由", TestSupport.latestToast());

        pick((MaterialSpinner) view(R.id.id_waste_reason), 3);
        click(view(R.id.id_save_follow));
        assertTrue(awaitSaved());
        JsonObject r = Backend.records("followup").get(0);
        assertEquals(3, r.get("status").getAsInt());
        assertEquals("7.2", r.get("intention").getAsString());
        assertEquals(4, r.get("reason").getAsInt());
        assertEquals("", r.get("followupat").getAsString());
    }

    @Test
    public void missingIntentionOrNotesSendNothing() throws Exception {
        fillCommon();
        click(view(R.id.id_save_follow));
        assertEquals("请选择意向度", TestSupport.latestToast());

        pick((MaterialSpinner) view(R.id.id_tention), 1);
        click(view(R.id.id_save_follow));
        assertEquals("请选择下次跟进日期", TestSupport.latestToast());

        ((TextView) view(R.id.id_follow_time)).setText("2030-01-01 10:00:00");
        ((EditText) view(R.id.id_base_info)).setText("  ");
        ((EditText) view(R.id.id_customer_need)).setText("");
        click(view(R.id.id_save_follow));
        assertEquals("四个输入框必选填一个", TestSupport.latestToast());

        TestSupport.idleUntil(TestSupport.nextStarted(), 300);
        assertFalse(mActivity.isFinishing());
        assertTrue(Backend.records("followup").isEmpty());
    }
}
