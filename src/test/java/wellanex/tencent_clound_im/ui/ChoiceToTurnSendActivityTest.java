/*
 * Robolectric tests of message forwarding. The picker activity lists recent conversations and the
 * friend table, lets the user check rows, and on "next" publishes the chosen peer ids through the
 * TurnSendClickEvent singleton. A listener here takes the chat screen's part and starts
 * TurnSendService with those ids. The test then runs the service and polls the backend for each
 * peer's last text. setUp resets static state shared across tests: the GreenDaoManager instance,
 * the contact rows and ConversationFragment's recent list. tearDown unregisters every listener
 * this class added.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMServer;
import com.tencent.qcloud.presentation.business.LoginBusiness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wellanex.tencent_clound_im.MyApplication;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.Contact;
import wellanex.tencent_clound_im.entities.GlobalUser;
import wellanex.tencent_clound_im.entities.MessageContent;
import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.interfaces.TurnSendInterface;
import wellanex.tencent_clound_im.listeners.TurnSendClickEvent;
import wellanex.tencent_clound_im.listeners.TurnSendClickListener;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.GreenDaoManager;
import wellanex.tencent_clound_im.services.TurnSendService;
import wellanex.tencent_clound_im.ui.fragments.ConversationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wellanex.tencent_clound_im.ui.FriendFixture.listed;
import static wellanex.tencent_clound_im.ui.FriendFixture.next;
import static wellanex.tencent_clound_im.ui.FriendFixture.row;
import static wellanex.tencent_clound_im.ui.FriendFixture.rows;
import static wellanex.tencent_clound_im.ui.FriendFixture.shows;

/** Forwarding: the picker, the hand-off through TurnSendClickEvent, and TurnSendService. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceToTurnSendActivityTest {

    /**
     * Listeners added by listenAsChat, kept so tearDown can remove them from the process-wide
     * TurnSendClickEvent. A listener left registered would also react to a later test's picks.
     */
    private final List<TurnSendClickListener> mListeners = new ArrayList<>();
    /**
     * One copied peer list per publish, in arrival order, so round k of a test reads entry k.
     */
    private final List<List<String>> mPublished = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The backend is started before login, because loginAs asks it for the user's signature.
        TestSupport.startBackend();
        TIMServer.reset();
        loginAs("sales01");
        // the contact table as the contacts screen fills it, and the recent conversations
        Field f = GreenDaoManager.class.getDeclaredField("instance");
        // Nulls the private static instance field, so later GreenDaoManager use does not carry one
        // over from an earlier test.
        f.setAccessible(true);
        f.set(null, null);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getDaoSession().getContactsDao().deleteAll();
        // Four true friends of sales01. cust01 and cust04 have intention "1", cust02 "2" and
        // cust03 "3". Only cust01 has a remark.
        app.getDaoSession().getContactsDao().insertOrReplaceInTx(Arrays.asList(
                friend("cust01", "王伟", "王总", "1"), friend("cust02", "Anna", "", "2"),
                friend("cust03", "赵敏", "", "3"), friend("cust04", "Bob", "", "1")));
        // Two recent conversations. cust02's timestamp 1765003600 is later than cust01's
        // 1765000060, so cust02 is expected first.
        ConversationFragment.getContacts().clear();
        ConversationFragment.getContacts().add(conversation("cust01", 1765000060L));
        ConversationFragment.getContacts().add(conversation("cust02", 1765003600L));
    }

    @After
    public void tearDown() {
        for (TurnSendClickListener l : mListeners) {
            TurnSendClickEvent.getInstance().deleteObserver(l);
        }
    }

    /**
     * Saves the id and signature in the "user_save_name" preferences, logs into IM and sets the
     * global user, in that order.
     */
    static void loginAs(String id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String sig = backend.Backend.userSigFor(id);
        app.getSharedPreferences("user_save_name", Context.MODE_PRIVATE).edit()
                .putString("identifier", id).putString("usersig", sig).apply();
        LoginBusiness.loginIm(id, sig, null);
        GlobalUser user = new GlobalUser();
        user.setIdentifier(id);
        Global.getGlobal().setUser(user);
        // Runs whatever login posted to the main looper before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Contacts friend(String peer, String nick, String remark, String tention) {
        Contacts c = new Contacts();
        c.setPeer(peer);
        c.setLoginUser("sales01");
        c.setNickName(nick);
        // The nickname also serves as its own pinyin, so searches match the stored text directly.
        c.setNickNamePinyin(nick);
        c.setRemark(remark);
        c.setTention(tention);
        c.setIsTrueFri(1);
        return c;
    }

    /**
     * Holds only a peer id and a last-message time, which is all the recent-conversation ordering
     * in these tests depends on.
     */
    private static Contact conversation(String peer, long time) {
        Contact c = new Contact();
        c.setIdentifier(peer);
        c.setLastMsgTimestamp(time);
        return c;
    }

    private static ChoiceToTurnSendActivity open() throws Exception {
        // setup() takes the activity through create, start and resume before FriendFixture.listed
        // receives it.
        return listed(Robolectric.buildActivity(ChoiceToTurnSendActivity.class).setup().get());
    }

    /** What the chat screen does with the chosen peers: hands them with its message to the service. */
    private void listenAsChat(final TCNewMessage msg) {
        // Each call registers a new listener bound to one message. Any earlier listener stays
        // registered until removed.
        mListeners.add(new TurnSendClickListener(new TurnSendInterface() {
            @Override
            public void turnSend(List<String> data) {
                // Copies the published list, so the recorded entry does not change if the
                // publisher later alters its list.
                mPublished.add(new ArrayList<>(data));
                TurnSendService.start(RuntimeEnvironment.getApplication(), msg, data);
            }
        }));
    }

    /** Runs the service the way Android would for the intent the chat started. */
    private static void runStartedService() {
        // Pops the intent queued by TurnSendService.start and checks that it targets that service
        // before running it. The service is started with flags 0 and start id 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TurnSendService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(TurnSendService.class, started).create().startCommand(0, 1);
    }

    /**
     * The tests pair type 0 with plain text and type 2 with an image URL.
     */
    private static TCNewMessage message(int type, String content) {
        MessageContent body = new MessageContent();
        body.setMessage_type(type);
        body.setContent(content);
        TCNewMessage msg = new TCNewMessage();
        msg.setMessageContent(body);
        return msg;
    }

    private static TestSupport.Condition lastIs(final String owner, final String peer, final String content) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Matches the JSON fragment "content":"…" inside the last text between owner and
                // peer.
                return TestSupport.lastText(owner, peer).contains("\"content\":\"" + content + "\"");
            }
        };
    }

    @Test
    public void forwardsTextAndImageToTwoChosenContacts() throws Exception {
        String image = backend.Backend.baseUrl() + "uploads/seed/col1.png";
        String[] bodies = {"转发的文字", image};
        int[] types = {0, 2};
        // Round 0 forwards text and round 1 forwards an image. Both go to the same two peers.
        for (int k = 0; k < 2; k++) {
            TCNewMessage msg = message(types[k], bodies[k]);
            listenAsChat(msg);
            ChoiceToTurnSendActivity a = open();
            // recent conversations first, newest on top
            assertEquals(Arrays.asList("Anna cust02", "王总"), rows(a));
            // "next" stays disabled until at least one row is checked.
            assertFalse(next(a).isEnabled());
            row(a, "王总").performClick();
            row(a, "Anna cust02").performClick();
            assertTrue(((CheckBox) row(a, "王总").findViewById(R.id.id_check_box)).isChecked());
            assertTrue(next(a).isEnabled());
            next(a).performClick();
            assertTrue(a.isFinishing());
            // 王总 was clicked first and Anna second, and the ids arrive as cust01 then cust02.
            assertEquals(Arrays.asList("cust01", "cust02"), mPublished.get(k));

            runStartedService();
            assertTrue(TestSupport.idleUntil(lastIs("sales01", "cust01", bodies[k]), 5000));
            assertTrue(TestSupport.idleUntil(lastIs("sales01", "cust02", bodies[k]), 5000));
            // Looks from the receiver's side, and checks that the message type is kept as well as
            // the content.
            assertTrue(TestSupport.lastText("cust02", "sales01").contains("\"message_type\":" + types[k]));
            // Dropping this round's listener is needed. Otherwise in round 1 the text listener
            // would also start a service, and runStartedService could pop that intent instead of
            // the image one.
            TurnSendClickEvent.getInstance().deleteObserver(mListeners.get(k));
        }
    }

    @Test
    public void searchAndTagNarrowTheListAndNoMatchShowsTheNotice() throws Exception {
        ChoiceToTurnSendActivity a = open();
        final EditText search = (EditText) a.findViewById(R.id.id_search_et);
        // cust04 is not a recent conversation, so a search must reach the whole friend table.
        search.setText("Bob");
        assertTrue(TestSupport.idleUntil(shows(a, "Bob cust04"), 5000));

        search.setText("nobody");
        TextView notice = (TextView) a.findViewById(R.id.id_no_searchdata);
        assertTrue(TestSupport.idleUntil(TestSupport.visibility(notice, View.VISIBLE), 5000));
        assertEquals(a.getString(R.string.no_turnsend_contacts), notice.getText().toString());
        // With no match, the list is hidden and the notice takes its place.
        assertEquals(View.GONE, a.findViewById(R.id.id_contacts).getVisibility());

        // touching the search box brings up the intention tags; tag "1类" keeps the intention-1 friends
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.id_tagflow);
        // A bare ACTION_UP at (0,0) is enough to count as the touch that opens the tags.
        search.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, tags.getVisibility());
        // Child 1 is the "1类" tag. The test does not click child 0.
        assertEquals("1类", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        // Intention "1" holds cust04 (Bob) and cust01 (王总).
        assertTrue(TestSupport.idleUntil(shows(a, "Bob cust04", "王总"), 5000));
        assertEquals(View.GONE, notice.getVisibility());
    }

    @Test
    public void withoutFriendsTapsAndSearchShowTheNotice() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).getDaoSession().getContactsDao().deleteAll();
        // Uses buildActivity directly rather than open(), because the friend table has just been
        // emptied.
        ChoiceToTurnSendActivity a = Robolectric.buildActivity(ChoiceToTurnSendActivity.class).setup().get();
        // Tapping the root, searching and picking a tag must not throw on an empty table, and the
        // notice must end up visible.
        a.findViewById(R.id.id_choice_person_root).performClick();
        ((EditText) a.findViewById(R.id.id_search_et)).setText("王");
        ((ViewGroup) a.findViewById(R.id.id_tagflow)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_no_searchdata).getVisibility());
    }

    @Test
    public void aSearchWithoutMatchesTellsTheListItIsEmpty() throws Exception {
        ChoiceToTurnSendActivity a = open();
        final List<Integer> counts = new ArrayList<>();
        final android.support.v7.widget.RecyclerView.Adapter<?> adapter =
                ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.id_contacts)).getAdapter();
        // Records the item count at each full change notification.
        adapter.registerAdapterDataObserver(new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                counts.add(adapter.getItemCount());
            }
        });
        ((EditText) a.findViewById(R.id.id_search_et)).setText("nobody");
        TextView notice = (TextView) a.findViewById(R.id.id_no_searchdata);
        assertTrue(TestSupport.idleUntil(TestSupport.visibility(notice, View.VISIBLE), 5000));
        // Exactly one notification is expected, and it reports zero items.
        assertEquals(Arrays.asList(0), counts);
    }

    @Test
    public void aForwardAfterAFailedOneStillReachesEveryPeer() throws Exception {
        // the first forward passes over a peer the server does not know and stops after the last
        Intent first = new Intent(RuntimeEnvironment.getApplication(), TurnSendService.class)
                .putStringArrayListExtra("peers", new ArrayList<>(Arrays.asList("cust01", "gone01", "cust03")))
                .putExtra("msg", (android.os.Parcelable) message(0, "第一条"));
        org.robolectric.android.controller.ServiceController<TurnSendService> service =
                Robolectric.buildService(TurnSendService.class, first).create().startCommand(0, 1);
        assertTrue(TestSupport.idleUntil(lastIs("sales01", "cust01", "第一条"), 5000));
        assertTrue(TestSupport.idleUntil(lastIs("sales01", "cust03", "第一条"), 5000));
        // The service stops itself once the list is done.
        assertTrue(TestSupport.idleUntil(stoppedBySelf(service.get()), 5000));

        // Copying first keeps its component and extras, then replaces the peers and the message.
        Intent second = new Intent(first).putStringArrayListExtra("peers", new ArrayList<>(Arrays.asList("cust02", "cust04")))
                .putExtra("msg", (android.os.Parcelable) message(0, "第二条"));
        // Same service instance, new start id 2: a finished earlier run must not block a later
        // one.
        service.withIntent(second).startCommand(0, 2);
        assertTrue(TestSupport.idleUntil(lastIs("sales01", "cust02", "第二条"), 5000));
        assertTrue(TestSupport.idleUntil(lastIs("sales01", "cust04", "第二条"), 5000));
    }

    private static TestSupport.Condition stoppedBySelf(final TurnSendService service) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(service).isStoppedBySelf();
            }
        };
    }

    @Test
    public void theForwardThreadPassesOverAFailedPeer() throws Exception {
        // gone01 comes first, so cust03 receiving the message shows that the thread carries on
        // past a failure.
        new wellanex.tencent_clound_im.threads.TurnSendThread(Robolectric.buildActivity(android.app.Activity.class).get(),
                message(0, "第三条"), new ArrayList<>(Arrays.asList("gone01", "cust03"))).start();
        assertTrue(TestSupport.idleUntil(lastIs("sales01", "cust03", "第三条"), 5000));
    }

    @Test
    public void aForwardStartedMidRunReplacesItAndReachesItsPeersInTurn() throws Exception {
        final List<String> order = new ArrayList<>();
        // Records the peer of each message announced through MessageEvent, in order.
        java.util.Observer seen = new java.util.Observer() {
            @Override
            public void update(java.util.Observable o, Object data) {
                order.add(((TIMMessage) data).getConversation().getPeer());
            }
        };
        com.tencent.qcloud.presentation.event.MessageEvent.getInstance().addObserver(seen);
        Intent first = new Intent(RuntimeEnvironment.getApplication(), TurnSendService.class)
                .putStringArrayListExtra("peers", new ArrayList<>(Arrays.asList("cust01", "cust02", "cust03")))
                .putExtra("msg", (android.os.Parcelable) message(0, "中途替换"));
        org.robolectric.android.controller.ServiceController<TurnSendService> service =
                Robolectric.buildService(TurnSendService.class, first).create().startCommand(0, 1);
        // the main thread runs one task at a time until the first peer has it, so its result still
        // waits on the main thread when the next forward starts
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        // Runs the main looper one task at a time, or sleeps 10 ms while it is idle, for at most
        // 500 rounds, until cust01 has the text.
        for (int i = 0; i < 500 && !TestSupport.lastText("sales01", "cust01").contains("中途替换"); i++) {
            if (!main.isIdle()) {
                main.runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        // Gives other threads 100 ms before the second start arrives.
        Thread.sleep(100);
        service.withIntent(new Intent(first).putStringArrayListExtra("peers", new ArrayList<>(Arrays.asList("cust04", "cust05")))
                .putExtra("msg", (android.os.Parcelable) message(0, "第二条"))).startCommand(0, 2);
        assertTrue(TestSupport.idleUntil(stoppedBySelf(service.get()), 5000));
        // The result is ignored. This short wait only lets a late cust03 delivery show up in the
        // order check.
        TestSupport.idleUntil(lastIs("sales01", "cust03", "中途替换"), 300);
        com.tencent.qcloud.presentation.event.MessageEvent.getInstance().deleteObserver(seen);
        // cust03 is absent: the second forward replaced the first after cust02, then reached
        // cust04 and cust05 in turn.
        assertEquals(Arrays.asList("cust01", "cust02", "cust04", "cust05"), order);
    }
}
