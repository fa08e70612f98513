package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.TIMManager;
import com.tencent.TIMServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.ui.customview.DialogActivity;
import wellanex.tencent_clound_im.ui.fragments.ContactsFragment;
import wellanex.tencent_clound_im.ui.fragments.ConversationFragment;
import wellanex.tencent_clound_im.ui.fragments.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        MainScreen.reset();
        MainScreen.login("sales01");
        mController = MainScreen.start();
        mMain = mController.get();
    }

    @After
    public void tearDown() {
        MainScreen.stop(mController);
    }

    private RecyclerView conversations() {
        return (RecyclerView) mMain.findViewById(R.id.id_conversation);
    }

    @Test
    public void showsThreePagesWithConversationsFirst() throws Exception {
        ViewPager pager = (ViewPager) mMain.findViewById(R.id.id_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(MainScreen.page(mMain, 0) instanceof ConversationFragment);
        assertTrue(MainScreen.page(mMain, 1) instanceof ContactsFragment);
        assertTrue(MainScreen.page(mMain, 2) instanceof MeFragment);
        assertEquals(MainActivity.sMainActivity, mMain);

        mMain.findViewById(R.id.id_tab_me).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void conversationsShowLastMessageTimeAndUnread() throws Exception {
        MainScreen.awaitRows(conversations(), 2);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return MainScreen.text(MainScreen.row(conversations(), 1), R.id.id_lastmsg).length() > 0;
            }
        }, 2000);
        View newest = MainScreen.row(conversations(), 0);
        assertEquals("Anna cust02", MainScreen.text(newest, R.id.id_name));
        assertEquals("Is the offer still open?", MainScreen.text(newest, R.id.id_lastmsg));
        assertEquals("1", MainScreen.text(newest, R.id.id_unread));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.id_unread).getVisibility());
        assertTrue(MainScreen.text(newest, R.id.id_last_time).length() > 0);
        View older = MainScreen.row(conversations(), 1);
        assertEquals("王总", MainScreen.text(older, R.id.id_name));
        assertEquals("您好，有什么可以帮您？", MainScreen.text(older, R.id.id_lastmsg));
        assertEquals(View.GONE, older.findViewById(R.id.id_unread).getVisibility());
        assertEquals(2, ConversationFragment.getmContacts().size());
    }

    @Test
    public void peerMessageRaisesUnreadAndRowOpensChat() throws Exception {
        MainScreen.awaitRows(conversations(), 2);
        TIMServer.pushC2C("cust01", "sales01", "{\"content\":\"在吗\",\"message_type\":0}");
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                View top = MainScreen.row(conversations(), 0);
                return top != null && "在吗".equals(MainScreen.text(top, R.id.id_lastmsg));
            }
        }, 3000));
        View top = MainScreen.row(conversations(), 0);
        assertEquals("王总", MainScreen.text(top, R.id.id_name));
        assertEquals("1", MainScreen.text(top, R.id.id_unread));

        top.performClick();
        Intent chat = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("cust01", chat.getStringExtra("identifier"));
        assertEquals("王伟", chat.getStringExtra("nickname"));
        assertEquals("王总", chat.getStringExtra("remark"));
        assertEquals("A", chat.getStringExtra("tention"));
        assertTrue(chat.getBooleanExtra("haveUnRead", false));
        assertTrue(chat.getStringExtra("face").endsWith(".png"));
    }

    private DialogActivity kickOut() throws Exception {
        TIMServer.kickOut();
        assertTrue(TestSupport.idleUntil(TestSupport.nextStarted(), 3000));
        Intent next = shadowOf(mMain).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DialogActivity.class, next).setup().get();
    }

    @Test
    public void reloginDialogOkLogsInAgain() throws Exception {
        DialogActivity dialog = kickOut();
        assertEquals(null, TIMManager.getInstance().getLoginUser());
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 3000));
        assertEquals(mMain.getString(R.string.login_succ), TestSupport.latestToast());
        assertEquals("sales01", TIMManager.getInstance().getLoginUser());
        assertTrue(dialog.isFinishing());
        assertFalse(mMain.isFinishing());
    }

    @Test
    public void reloginDialogCancelReturnsToLogin() throws Exception {
        DialogActivity dialog = kickOut();
        dialog.findViewById(R.id.btnCancel).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        assertTrue(mMain.isFinishing());
    }
}
