/*
 * Exercises MainActivity for sales01 through the MainScreen.Fixture rule, which resets the backend
 * and IM state before each test and closes the screen afterwards. Messages and kick-outs are
 * pushed through TIMServer. Each test then waits on the conversation RecyclerView, a dialog or the
 * activity's shadow for the effect. The tests cover page order and tabs, title-bar icons, rows
 * with unread counts, the relogin dialog, the contact table filled on first start, and delivery of
 * the push token. Rows are read through MainScreen.row, which returns null for rows that are not
 * laid out.
 */
package wellanex.tencent_clound_im.ui;

import wellanex.tencent_clound_im.model.FriendFuture;
import org.robolectric.shadows.ShadowDialog;
import java.util.List;
import java.util.ArrayList;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ImageButton;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tencent.TIMManager;
import com.tencent.TIMServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.managers.GreenDaoManager;
import wellanex.tencent_clound_im.ui.customview.DialogActivity;
import wellanex.tencent_clound_im.ui.fragments.ContactsFragment;
import wellanex.tencent_clound_im.ui.fragments.ConversationFragment;
import wellanex.tencent_clound_im.ui.fragments.MeFragment;
import wellanex.tencent_clound_im.utils.MyFirebaseInstanceIDService;
import wellanex.tencent_clound_im.view.TitleBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final MainScreen.Fixture mScreen = new MainScreen.Fixture();
    private MainActivity mMain;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        mMain = mScreen.start("sales01");
        // The list sits inside the first page's fragment, yet it is found by id through the
        // activity.
        mList = (RecyclerView) mMain.findViewById(R.id.id_conversation);
    }

    @Test
    public void showsThreePagesWithConversationsFirst() {
        assertTrue(MainScreen.page(mMain, 0) instanceof ConversationFragment);
        assertTrue(MainScreen.page(mMain, 1) instanceof ContactsFragment);
        assertTrue(MainScreen.page(mMain, 2) instanceof MeFragment);
        // The static reference must point at this very instance.
        assertEquals(mMain, MainActivity.sMainActivity);
        mMain.findViewById(R.id.id_tab_me).performClick();
        assertEquals(2, ((ViewPager) mMain.findViewById(R.id.id_viewpager)).getCurrentItem());
    }

    /**
     * Walks depth first in child order and collects visible ImageButtons. Hidden groups are still
     * searched, so a visible button inside a hidden group is collected too.
     */
    private static void collect(View view, List<ImageButton> into) {
        if (view instanceof ImageButton && view.getVisibility() == View.VISIBLE) {
            into.add((ImageButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void titleIconsOpenSearchAndListFriendRequests() throws Exception {
        List<ImageButton> icons = new ArrayList<>();
        collect(mMain.findViewById(R.id.titlebar), icons);
        // Relies on the last two collected buttons being search and then friend requests, in child
        // order.
        icons.get(icons.size() - 2).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        icons.get(icons.size() - 1).performClick();
        // The request list arrives in a dialog after loading, so the test waits for any dialog to
        // appear.
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        }, 3000));
        // The list is the first child of the dialog's android.R.id.custom container.
        ListView requests = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("cust05", ((FriendFuture) requests.getAdapter().getItem(0)).getIdentify());
    }

    @Test
    public void conversationsShowLastMessageTimeAndUnread() throws Exception {
        MainScreen.awaitRows(mList, 2);
        // The extra 200 ms lets work still queued after the rows appear run before their texts are
        // read.
        MainScreen.idle(200);
        View newest = MainScreen.row(mList, 0);
        assertEquals("Anna cust02", MainScreen.text(newest, R.id.id_name));
        assertEquals("Is the offer still open?", MainScreen.text(newest, R.id.id_lastmsg));
        assertEquals("1", MainScreen.text(newest, R.id.id_unread));
        assertTrue(MainScreen.text(newest, R.id.id_last_time).length() > 0);
        View older = MainScreen.row(mList, 1);
        assertEquals("王总", MainScreen.text(older, R.id.id_name));
        assertEquals("您好，有什么可以帮您？", MainScreen.text(older, R.id.id_lastmsg));
        // A row with nothing unread hides the badge (GONE) instead of showing 0.
        assertEquals(View.GONE, older.findViewById(R.id.id_unread).getVisibility());
        // The static contact list must match the two conversation rows.
        assertEquals(2, ConversationFragment.getContacts().size());
    }

    /** The conversation list's top row shows text as its last message. */
    private TestSupport.Condition topRowShows(final String text) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                View top = MainScreen.row(mList, 0);
                return top != null && text.equals(MainScreen.text(top, R.id.id_lastmsg));
            }
        };
    }

    @Test
    public void peerMessageRaisesUnreadAndRowOpensChat() throws Exception {
        MainScreen.awaitRows(mList, 2);
        // Pushes a C2C message from cust01 to sales01. Its body is JSON that carries the text in
        // content.
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"在吗\",\"message_type\":0}");
        // The new message must bring cust01's row to the top with its text.
        assertTrue(TestSupport.idleUntil(topRowShows("在吗"), 3000));
        View top = MainScreen.row(mList, 0);
        assertEquals("1", MainScreen.text(top, R.id.id_unread));
        top.performClick();
        Intent chat = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("cust01", chat.getStringExtra("identifier"));
        assertEquals("王伟", chat.getStringExtra("nickname"));
        assertEquals("王总", chat.getStringExtra("remark"));
        // One message was unread, so the chat intent must carry haveUnRead as true along with the
        // peer's nickname and remark.
        assertTrue(chat.getBooleanExtra("haveUnRead", false));
    }

    @Test
    public void onlyTheRobotRowHidesTheIntentionAndALongPressOpensNoChat() throws Exception {
        mList.setItemAnimator(null); // a changed row is bound again in its own view
        MainScreen.awaitRows(mList, 2);
        TIMServer.pushC2C("robot_xiaohua", "sales01", "{\"content\":\"你好\",\"message_type\":0}");
        // The robot's first message adds a third row.
        MainScreen.awaitRows(mList, 3);
        // cust01's message then moves its row to the top, so rows shift position and are bound
        // again.
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"在吗\",\"message_type\":0}");
        assertTrue(TestSupport.idleUntil(topRowShows("在吗"), 3000));
        MainScreen.idle(200);
        // Every row is checked: id_tention is hidden only where the name contains the robot id,
        // and visible everywhere else.
        for (int i = 0; i < 3; i++) {
            View row = MainScreen.row(mList, i);
            boolean robot = MainScreen.text(row, R.id.id_name).contains("robot_xiaohua");
            assertEquals(robot ? View.GONE : View.VISIBLE, row.findViewById(R.id.id_tention).getVisibility());
        }

        View top = MainScreen.row(mList, 0);
        TestSupport.longPress(top);
        MainScreen.idle(100);
        // A long press must start no activity.
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    private DialogActivity kickOut() throws Exception {
        // The server ends the session, and the app must start DialogActivity within 3000 ms.
        TIMServer.kickOut();
        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 3000));
        Intent next = shadowOf(mMain).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        // The dialog screen is built from the started intent, as the system would build it.
        return Robolectric.buildActivity(DialogActivity.class, next).setup().get();
    }

    @Test
    public void reloginDialogOkLogsInAgain() throws Exception {
        DialogActivity dialog = kickOut();
        // The kick-out leaves no logged-in user.
        assertNull(TIMManager.getInstance().getLoginUser());
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 3000));
        // OK logs in again from the saved values, shows the success toast and restores sales01.
        assertEquals(mMain.getString(R.string.login_succ), TestSupport.latestToast());
        assertEquals("sales01", TIMManager.getInstance().getLoginUser());
        assertTrue(dialog.isFinishing());
        assertFalse(mMain.isFinishing());
    }

    @Test
    public void reloginDialogCancelReturnsToLogin() throws Exception {
        DialogActivity dialog = kickOut();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        // Cancel starts LoginActivity and finishes both the dialog and the main screen.
        assertTrue(mMain.isFinishing());
    }

    @Test
    public void firstStartLetsSearchAndTheProfileFindFriends() throws Exception {
        // the contacts page is never shown; the main screen has it fill the contact table
        MainScreen.awaitRows(mList, 2);
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Polls until the contact table holds four friends.
                return GreenDaoManager.getInstance(mMain).queryTrueFriends().size() == 4;
            }
        }, 5000));
        // The badge for new friend requests must show 1.
        assertEquals("1", ((TextView) mMain.findViewById(R.id.id_new_fri_count)).getText().toString());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TitleBar bar = (TitleBar) search.findViewById(R.id.titlebar);
        bar.getSearchView().setText("Anna");
        // Searching "Anna" through the menu button must find exactly one contact from the table.
        bar.getMenuButton().performClick();
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.id_contacts)).getAdapter().getItemCount());

        // Row 1 is the older conversation; opening it starts the chat screen, which is then built
        // from that intent.
        MainScreen.row(mList, 1).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(mMain).getNextStartedActivity()).setup().get();
        MainScreen.idle(300);
        ((RecyclerView) chat.findViewById(R.id.id_msg_list)).getChildAt(0).findViewById(R.id.ivAvatar).performClick();
        final FriendShipActivity profile = Robolectric.buildActivity(FriendShipActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The area field filling up shows that the profile has loaded.
                return FriendFixture.value(profile, R.id.id_area).length() > 0;
            }
        }, 5000));
        assertEquals("3", FriendFixture.value(profile, R.id.id_tention).getText().toString());
        // Loading the profile must also store the peer's area in cust01's table row, in its where
        // field.
        assertEquals("广东,深圳", GreenDaoManager.getInstance(mMain).queryRawOne("where peer = ?", "cust01").getWhere());
    }

    @Test
    public void newPushTokenReachesTheImService() {
        // onTokenRefresh must hand the current Firebase token to the IM server.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), TIMServer.getPushToken());
        // This guards against both tokens being empty, which would let the equality check above
        // pass.
        assertTrue(TIMServer.getPushToken().length() > 0);
    }
}
