/*
 * Drives the remark screen, opened with an identifier and current remark as extras, against the
 * backend. A successful save must reach the contacts list of a running main screen and be stored
 * as a remark record. A refused save must show the server's error, keep the screen open and store
 * nothing.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The saved remark reaching the profile is in FriendShipActivityTest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class RemarkMsgActivityTest {

    /**
     * Builds the screen through setup with the identifier and remark extras exactly as given,
     * empty strings included.
     */
    private RemarkMsgActivity start(String identifier, String remark) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemarkMsgActivity.class)
                .putExtra("identifier", identifier).putExtra("remark", remark);
        return Robolectric.buildActivity(RemarkMsgActivity.class, intent).setup().get();
    }

    @Test
    public void newRemarkShowsInTheContactsList() throws Exception {
        MainScreen.reset();
        ActivityController<MainActivity> main = MainScreen.start("sales01");
        main.get().findViewById(R.id.id_tab_contacts).performClick();
        final RecyclerView list = (RecyclerView) main.get().findViewById(R.id.id_contacts);
        // Nine rows is the seeded contacts list, and the extra idle lets it settle before the
        // remark screen opens on top.
        MainScreen.awaitRows(list, 9);
        MainScreen.idle(200);
        RemarkMsgActivity activity = start("cust02", "");
        ((EditText) activity.findViewById(R.id.id_remark_name)).setText("安娜");
        TestSupport.findText(activity.findViewById(R.id.titlebar), "完成").performClick();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Row 3 is the Anna cust02 row of the seeded list (new-friend header, 赵敏, letter
                // A, then Anna), so the saved remark has to replace that name.
                return MainScreen.row(list, 3) != null && "安娜".equals(MainScreen.text(MainScreen.row(list, 3), R.id.id_name));
            }
        }, 5000));
        assertEquals("安娜", backend.Backend.records("remark").get(0).get("remark").getAsString());
        MainScreen.stop(main);
    }

    @Test
    public void doneWaitsForAnEditAndARefusalShowsTheErrorAndStays() throws Exception {
        FriendFixture.loginSales01();
        RemarkMsgActivity activity = start("", "王总");
        EditText name = (EditText) activity.findViewById(R.id.id_remark_name);
        TextView done = TestSupport.findText(activity.findViewById(R.id.titlebar), "完成");
        assertEquals("王总", name.getText().toString());
        // The prefilled remark alone leaves 完成 disabled; it enables only once the text is edited.
        assertFalse(done.isEnabled());

        name.setText("x");
        assertTrue(done.isEnabled());
        done.performClick();
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        // An empty identifier makes the backend refuse with code 10005, and the toast is that code
        // followed by remark_error formatted with the server's message.
        assertEquals("10005" + activity.getString(R.string.remark_error, "参数错误: sender/getter"), TestSupport.latestToast());
        assertFalse(activity.isFinishing());
        assertTrue(backend.Backend.records("remark").isEmpty());
    }
}
