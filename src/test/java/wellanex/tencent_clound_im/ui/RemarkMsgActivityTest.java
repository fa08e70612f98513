package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The saved remark reaching the profile is in FriendShipActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class RemarkMsgActivityTest {

    @Test
    public void doneWaitsForAnEditAndARefusalShowsTheErrorAndStays() throws Exception {
        FriendFixture.loginSales01();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemarkMsgActivity.class)
                .putExtra("identifier", "").putExtra("remark", "王总");
        RemarkMsgActivity activity = Robolectric.buildActivity(RemarkMsgActivity.class, intent).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.id_remark_name);
        TextView done = FriendFixture.findText(activity.findViewById(R.id.titlebar), "完成");
        assertEquals("王总", name.getText().toString());
        assertFalse(done.isEnabled());

        name.setText("x");
        assertTrue(done.isEnabled());
        done.performClick();
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        assertEquals("10005" + activity.getString(R.string.remark_error, "参数错误: sender/getter"), TestSupport.latestToast());
        assertFalse(activity.isFinishing());
        assertTrue(backend.Backend.records("remark").isEmpty());
    }
}
