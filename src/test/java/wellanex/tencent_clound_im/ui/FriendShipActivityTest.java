/*
 * Robolectric tests open FriendShipActivity for a contact with sales01 logged in and the contact
 * rows stored. They check what the profile shows from its extras, from the stored contact and from
 * the server. The server's gender and area are also written back into the stored contact. The
 * tests then follow the come-from links and the rows that start other screens. Finally they save a
 * new remark through RemarkMsgActivity and check the profile, the backend record and the next
 * intent. open() waits for the server data, and click() returns the next started intent.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.managers.GreenDaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendShipActivityTest {

    private FriendShipActivity mActivity;
    private GreenDaoManager mDb;

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in as sales01 with the global user set.
        FriendFixture.loginSales01();
    }

    /** Opens the profile as the chat screen does, with the contact rows stored; waits for the come-from row. */
    private void open(String identifier, String nickname, String remark) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendShipActivity.class)
                .putExtra("identifier", identifier).putExtra("face", "").putExtra("remark", remark)
                .putExtra("nickname", nickname).putExtra("tention", "A");
        ActivityController<FriendShipActivity> controller = Robolectric.buildActivity(FriendShipActivity.class, intent);
        // Contacts are stored through the controller's activity before setup, so the profile finds
        // them when it is created.
        mDb = FriendFixture.storeFriends(controller.get());
        mActivity = controller.setup().get();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Loading is done when come-from is filled and either the area is filled or more
                // than one toast has been shown. The second case covers a contact whose area
                // request fails.
                return value(R.id.id_come_from).length() > 0 && (value(R.id.id_area).length() > 0 || ShadowToast.shownToastCount() > 1);
            }
        }, 5000));
    }

    private TextView value(int id) {
        return FriendFixture.value(mActivity, id);
    }

    private Intent click(int id) throws Exception {
        mActivity.findViewById(id).performClick();
        // The wait's result is ignored. If nothing starts within 1000 ms, getNextStartedActivity
        // returns null and the caller's assertion fails.
        TestSupport.idleUntil(TestSupport.nextStarted(), 1000);
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void profileShowsContactAndServerData() throws Exception {
        open("cust01", "王伟", "王总");
        assertEquals("王伟", ((TextView) mActivity.findViewById(R.id.id_name)).getText().toString());
        assertEquals("cust01", value(R.id.id_peer).getText().toString());
        assertEquals("A", value(R.id.id_tention).getText().toString());
        assertEquals("王总", value(R.id.id_set_remark).getText().toString());
        assertEquals("广东 深圳", value(R.id.id_area).getText().toString());
        // The gender image is set only once the server's gender has arrived.
        assertNotNull(((ImageView) mActivity.findViewById(R.id.id_gender)).getDrawable());
        Contacts stored = mDb.queryRawOne("where peer = ?", "cust01");
        assertEquals(1, stored.getGender());
        // The stored area is joined with a comma, while the profile shows it with a space.
        assertEquals("广东,深圳", stored.getWhere());

        TextView from = value(R.id.id_come_from);
        // The come-from text holds two sales ids split by "|", each with its own ClickableSpan.
        assertEquals("wx_sales01|wx_sales02", from.getText().toString());
        ClickableSpan[] links = ((Spanned) from.getText()).getSpans(0, from.length(), ClickableSpan.class);
        // links[1] is the second span; clicking it opens SalesMomentActivity for wx_sales02.
        links[1].onClick(from);
        Intent sales = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SalesMomentActivity.class.getName(), sales.getComponent().getClassName());
        assertEquals("wx_sales02", sales.getStringExtra("identifier"));
    }

    @Test
    public void customerWithoutSalesAccountShowsNotFoundAndUnknownOrigin() throws Exception {
        open("cust04", "Bob", "");
        assertEquals("未知", value(R.id.id_come_from).getText().toString());
        // Both failures are reported by toasts, which is why open() also accepts a finished load
        // without an area.
        assertTrue(ShadowToast.showedToast(mActivity.getString(R.string.sales_not_found)));
        // cust04 has no CRM record either: the gender/area request fails too
        assertTrue(ShadowToast.showedToast(mActivity.getString(R.string.get_gender_arer_error)));
    }

    @Test
    public void rowsOpenTheirScreensWithTheContact() throws Exception {
        open("cust01", "王伟", "王总");
        assertEquals(ImageWatchActivity.class.getName(), click(R.id.id_avatar_header).getComponent().getClassName());
        int[] rows = {R.id.id_look_moment, R.id.id_follow_up, R.id.id_sync_msg};
        Class<?>[] screens = {FriMomentActivity.class, FollowUpActivity.class, SyncMsgFromCRMActivity.class};
        // The rows and screens arrays are paired by index. Each row must pass on both the
        // contact's identifier and its remark.
        for (int i = 0; i < rows.length; i++) {
            Intent intent = click(rows[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("cust01", intent.getStringExtra("identifier"));
            assertEquals("王总", intent.getStringExtra("remark"));
        }
        mActivity.findViewById(R.id.id_send_msg).performClick();
        // Send message finishes the profile instead of starting a new screen.
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void newRemarkIsSavedAndShowsOnTheProfile() throws Exception {
        open("cust01", "王伟", "王总");
        // The remark screen is built from the intent the profile started, so it receives the same
        // extras.
        RemarkMsgActivity remark = Robolectric.buildActivity(RemarkMsgActivity.class, click(R.id.id_set_remark)).setup().get();
        ((EditText) remark.findViewById(R.id.id_remark_name)).setText("王总监");
        TestSupport.findText(remark.findViewById(R.id.titlebar), "完成").performClick();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // contentEquals is used because getText returns a CharSequence, which may be a
                // Spanned.
                return "王总监".contentEquals(value(R.id.id_set_remark).getText());
            }
        }, 5000));
        assertTrue(remark.isFinishing());
        // The remark record's leading fields are sender, getter and the new remark, in that order.
        assertTrue(backend.Backend.records("remark").get(0).toString().startsWith("{\"sender\":\"sales01\",\"getter\":\"cust01\",\"remark\":\"王总监\""));
        // Reopening the remark row passes the updated remark, so the profile keeps the new value
        // for its next start.
        assertEquals("王总监", click(R.id.id_set_remark).getStringExtra("remark"));
    }
}
