/*
 * Tests the contacts tab of the main screen, started for sales01 through the MainScreen fixture,
 * with friends kept on TIMServer. Each test waits for the list and reads it back as group headers,
 * names and the footer. The tests check letter grouping under a leading new-friend group and the
 * new-friend badge. They also cover side bar jumps, pull refresh, server-side adds and deletes,
 * renaming, and tapping a new friend to mark it read and open the chat.
 */
package wellanex.tencent_clound_im.ui.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.tencent.TIMServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.ui.ChatActivity;
import wellanex.tencent_clound_im.ui.MainActivity;
import wellanex.tencent_clound_im.ui.MainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ContactsFragmentTest {

    @Rule
    public final MainScreen.Fixture mScreen = new MainScreen.Fixture();
    private MainActivity mMain;
    private RecyclerView mList;

    /** Opens the contacts tab and waits for the list read back from the database. */
    private void openContacts(int rows) throws Exception {
        mMain = mScreen.start("sales01");
        mMain.findViewById(R.id.id_tab_contacts).performClick();
        mList = (RecyclerView) mMain.findViewById(R.id.id_contacts);
        MainScreen.awaitRows(mList, rows);
        // Waiting for rows is not enough: row 1's tag must be a Contacts with a database id, which
        // shows the list was rebuilt from stored records.
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                View first = MainScreen.row(mList, 1);
                return first != null && ((Contacts) first.getTag()).getId() != null;
            }
        }, 3000));
    }

    /** Group headers, contact names and the footer, as shown. */
    private String rows() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) {
            View row = MainScreen.row(mList, i);
            // Header and footer rows are plain TextViews; contact rows are read through their name
            // view.
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString() : MainScreen.text(row, R.id.id_name));
        }
        return texts.toString();
    }

    private String badge() {
        TextView count = (TextView) mMain.findViewById(R.id.id_new_fri_count);
        // A hidden badge reads as an empty string, so "" means no count is shown.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private void idleRows(int rows) throws Exception {
        MainScreen.awaitRows(mList, rows);
        MainScreen.idle(200);
    }

    private static void touch(View v, float x, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first y is a down, the last an up and any between are moves, 20 ms apart; two
            // equal ys make a tap, and 20,120,400,600,600 is a downward drag.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, x, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void listsSeededFriendsByLetterWithNewGroupAndCount() throws Exception {
        openContacts(9);
        assertEquals("[新增资源, 赵敏 cust03, A, Anna cust02, B, Bob cust04, W, 王总, 共4位联系人]", rows());
        assertEquals("1", badge());
    }

    @Test
    public void sideBarLetterJumpsToItsGroup() throws Exception {
        // Twelve more friends, x10 to x21, make 22 rows, enough for the list to scroll so a jump
        // can be seen.
        for (int i = 10; i < 22; i++) {
            TIMServer.addFriend("sales01", "x" + i, null);
        }
        openContacts(22);
        View bar = mMain.findViewById(R.id.sideFilterBar);
        // The bar is split into 27 equal cells; 2.5 and 22.5 cells are the middles of the third
        // and twenty-third, read by the test as C and W.
        float cell = bar.getHeight() / 27f;
        LinearLayoutManager layout = (LinearLayoutManager) mList.getLayoutManager();

        touch(bar, 5, cell * 2.5f, cell * 2.5f); // C: no such group
        MainScreen.idle(100);
        // No contact falls under C, so the list stays at the top.
        assertEquals(0, layout.findFirstVisibleItemPosition());

        touch(bar, 5, cell * 22.5f, cell * 22.5f); // W
        MainScreen.idle(100);
        // Rows 0 to 5 are the new group, A and B, so the W header is row 6.
        assertEquals(6, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void pullRefreshesStatesAndEndsWithToast() throws Exception {
        openContacts(9);
        // Setting cust02's read flag to 2 on the server makes the refresh move Anna into the new
        // group; the empty A header goes, so 9 rows become 8 and the badge reads 2.
        TIMServer.setFriendCustom("sales01", "cust02", TIMServer.KEY_READ, "2");
        touch(mMain.findViewById(R.id.id_refresh), 100, 20, 120, 400, 600, 600);
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 3000));
        assertEquals(mMain.getString(R.string.syncmsgsuccess), TestSupport.latestToast());
        idleRows(8);
        assertEquals("[新增资源, Anna cust02, 赵敏 cust03, B, Bob cust04, W, 王总, 共4位联系人]", rows());
        assertEquals("2", badge());
    }

    @Test
    public void imAddedFriendAppearsAsNewAndDeletedOneLeaves() throws Exception {
        openContacts(9);
        Map<String, String> custom = new HashMap<>();
        custom.put(TIMServer.KEY_READ, "2");
        TIMServer.addFriend("sales01", "cust05", custom);
        // The added friend, with the same flag, joins the new group: one more row and a badge of
        // 2.
        idleRows(10);
        assertEquals("[新增资源, 陈静 cust05, 赵敏 cust03, A, Anna cust02, B, Bob cust04, W, 王总, 共5位联系人]", rows());
        assertEquals("2", badge());

        TIMServer.deleteFriend("sales01", "cust04");
        // Deleting cust04 drops both Bob and the B header, taking 10 rows to 8.
        idleRows(8);
        assertEquals("[新增资源, 陈静 cust05, 赵敏 cust03, A, Anna cust02, W, 王总, 共4位联系人]", rows());
    }

    @Test
    public void friendNamedWithADigitLeavesWhenDeleted() throws Exception {
        TIMServer.addFriend("sales01", "8888", null);
        openContacts(11);
        // A name starting with a digit is grouped under # after the letters, which adds two rows.
        assertEquals("[新增资源, 赵敏 cust03, A, Anna cust02, B, Bob cust04, W, 王总, #, 8888 8888, 共5位联系人]", rows());
        TIMServer.deleteFriend("sales01", "8888");
        idleRows(9);
        assertEquals("[新增资源, 赵敏 cust03, A, Anna cust02, B, Bob cust04, W, 王总, 共4位联系人]", rows());
    }

    @Test
    public void tappingNewFriendMarksReadLowersCountAndOpensChat() throws Exception {
        openContacts(9);
        // Row 1 is 赵敏 cust03, the only new friend, so its chat gets tention 1.
        MainScreen.row(mList, 1).performClick();
        Intent chat = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("cust03", chat.getStringExtra("identifier"));
        assertEquals("赵敏", chat.getStringExtra("nickname"));
        assertEquals("1", chat.getStringExtra("tention"));

        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return "".equals(badge());
            }
        }, 3000));
        idleRows(9);
        // Once read, cust03 leaves the new group and sorts under Z; the new-friend header
        // disappears and a Z header appears, so the count stays 9.
        assertEquals("[A, Anna cust02, B, Bob cust04, W, 王总, Z, 赵敏 cust03, 共4位联系人]", rows());
        assertEquals("cust03", backend.Backend.records("read").get(0).get("getter").getAsString());
    }

    @Test
    public void aFriendTappedAsNewCanBeRenamed() throws Exception {
        openContacts(9);
        MainScreen.row(mList, 1).performClick();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rows().contains("Z, 赵敏 cust03");
            }
        }, 3000));
        // what the remark screen tells the lists once the server took the remark
        for (wellanex.tencent_clound_im.interfaces.SetRemarkMsgInterface l
                : wellanex.tencent_clound_im.listeners.SetRemarkMsgListener.sSetRemarkMsgInterface) {
            l.setSuccess("cust03", "赵总");
        }
        MainScreen.idle(100);
        assertEquals("[A, Anna cust02, B, Bob cust04, W, 王总, Z, 赵总, 共4位联系人]", rows());
    }

    @Test
    public void failedReadMarkKeepsNewFriendButStillOpensChat() throws Exception {
        openContacts(9);
        // Logging out of TIMManager makes the read-mark call fail.
        TIMManager.getInstance().logout(null);
        MainScreen.idle(200);
        MainScreen.row(mList, 1).performClick();
        assertTrue(shadowOf(mMain).getNextStartedActivity() != null);
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 3000));
        assertTrue(TestSupport.latestToast().startsWith("10005 更改好友新旧状态失败"));
        // The chat still opens, but the toast carries code 10005 and the badge stays at 1.
        assertEquals("1", badge());
    }
}
