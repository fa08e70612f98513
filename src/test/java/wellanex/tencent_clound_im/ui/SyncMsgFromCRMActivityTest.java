/*
 * Tests the CRM chat-history screen opened with the extras the friend screen passes. The list
 * shows the newest page of 20 messages oldest first, and a pull prepends older ones. A failed pull
 * must end the refresh, the title bar menu switches sales accounts, and link rows open the web
 * screen. The last tests build the screen's adapter directly over JSON rows to check binding of
 * missing fields and received voice rows.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lqr.adapter.LQRViewHolderForRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.adapters.SyncMsgFromCRMAdapter;
import wellanex.tencent_clound_im.entities.MsgFromCRMEntity;
import wellanex.tencent_clound_im.view.TitleBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncMsgFromCRMActivityTest {

    private SyncMsgFromCRMActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        // the extras FriendShipActivity puts
        mActivity = CrmTestSupport.open(SyncMsgFromCRMActivity.class, new Intent().putExtra("identifier", "cust01")
                .putExtra("nickname", "王伟").putExtra("remark", "").putExtra("curentuser", "sales01").putExtra("face", ""));
        mList = mActivity.findViewById(R.id.id_message_list);
        TestSupport.awaitItems(mList, 20);
    }

    @After
    public void tearDown() throws Exception {
        // Lets background loads started by the screen finish so they do not run into the next
        // test.
        TestSupport.drainAsyncTasks();
    }

    private List<MsgFromCRMEntity.MessageBean> rows() {
        return ((SyncMsgFromCRMAdapter) mList.getAdapter()).getData();
    }

    @Test
    public void showsTheLastPageOldestFirstThenAPullShowsTheOlderPage() throws Exception {
        // The newest page holds ids 6 to 25 in ascending order.
        assertEquals(6, rows().get(0).getMessage_id());
        assertEquals(25, rows().get(19).getMessage_id());

        ((BGARefreshLayout) mActivity.findViewById(R.id.id_refresh)).beginRefreshing();
        TestSupport.awaitItems(mList, 25);
        // The pull adds the 5 older messages, ids 1 to 5, in front, so id 6 moves from position 0
        // to position 5.
        assertEquals(1, rows().get(0).getMessage_id());
        assertEquals(6, rows().get(5).getMessage_id());
    }

    @Test
    public void aFailedPullEndsTheRefreshSoTheNextPullLoads() throws Exception {
        BGARefreshLayout refresh = mActivity.findViewById(R.id.id_refresh);
        // With the backend down the pull fails and shows a toast; the finally block restarts the
        // backend even if the wait fails.
        Backend.stop();
        try {
            refresh.beginRefreshing();
            assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        } finally {
            Backend.start();
        }
        // If the failed pull had left the layout refreshing, this second pull would not load and
        // the count would stay at 20.
        refresh.beginRefreshing();
        TestSupport.awaitItems(mList, 25);
    }

    @Test
    public void switchingTheSalesAccountShowsItsMessages() throws Exception {
        ((TitleBar) mActivity.findViewById(R.id.titlebar)).getMenuButton().performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals("李娜 周杰", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle());
        // 李娜 is the account already shown, so choosing it only toasts that fact instead of
        // reloading.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(0));
        assertEquals("当前正是和 李娜 的聊天记录", TestSupport.latestToast());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(1));
        // Choosing 周杰 replaces the list with that account's three messages with 王伟.
        TestSupport.awaitItems(mList, 3);
        assertEquals("周杰与王伟 1", rows().get(0).getMessage_content().getContent());
    }

    @Test
    public void aReceivedLinkRowOpensItsPage() throws Exception {
        int position = 0;
        while (rows().get(position).getMessage_id() != 10) {
            position++;
        }
        mList.scrollToPosition(position);
        // Scrolling and then laying out by hand gives the row at that position a view holder;
        // otherwise findViewHolderForAdapterPosition would return null.
        mList.measure(0, 0);
        mList.layout(0, 0, 480, 800);
        // a received link row binds on its own layout
        mList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_link_root).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(OnlyWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The web screen gets the link's URL, the backend base URL plus the page path.
        assertEquals(Backend.baseUrl() + "pay/seedcust02", next.getStringExtra("url"));
    }

    /** A history adapter of this screen over the given rows (JSON, single quotes). */
    private SyncMsgFromCRMAdapter adapter(String... rows) {
        List<MsgFromCRMEntity.MessageBean> data = new ArrayList<>();
        for (String row : rows) {
            // Single quotes become double quotes before Gson reads each row, so rows can be
            // written in Java strings without escaping.
            data.add(new Gson().fromJson(row.replace('\'', '"'), MsgFromCRMEntity.MessageBean.class));
        }
        return new SyncMsgFromCRMAdapter(mActivity, data, mActivity, "");
    }

    private static String voice(String content, int duration) {
        return "{'message_time':'2025-12-01 10:00:00','message_content':{'message_type':'1','content':'" + content + "','duration':" + duration + "}}";
    }

    @Test
    public void aRowWithoutContentOrTypeShowsAsText() {
        SyncMsgFromCRMAdapter adapter = adapter("{'message_time':'2025-12-01 10:00:00'}",
                "{'message_time':'2025-12-01 11:00:00','message_content':{'content':'你好'}}");
        LQRViewHolderForRecyclerView holder = adapter.createViewHolder(mList, adapter.getItemViewType(0));
        // Both rows bind into the same holder: the empty first row must not fail, and the second,
        // with content but no type, shows as text.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("你好", ((TextView) holder.itemView.findViewById(R.id.tvText)).getText().toString());
    }

    @Test
    public void aReceivedVoiceRowShowsItsOwnDurationWhateverItsSourceAndWhenADownloadEndsLate() throws Exception {
        String url = TestSupport.uploadedVoice("crm.amr");
        final SyncMsgFromCRMAdapter adapter = adapter(voice(url, 2), voice(url, 3), voice("/sdcard/hz_voice/crm.amr", 7),
                voice("https://127.0.0.1/crm.amr", 9));
        LQRViewHolderForRecyclerView holder = adapter.createViewHolder(mList, adapter.getItemViewType(0));
        TextView duration = (TextView) holder.itemView.findViewById(R.id.tvDuration);
        adapter.bindViewHolder(holder, 0);
        // downloaded, so the file is in the cache for the second row
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The download shows in the data: the row's content is replaced by a value that no
                // longer starts with http.
                return !adapter.getData().get(0).getMessage_content().getContent().startsWith("http");
            }
        }, 5000));
        adapter.bindViewHolder(holder, 1);
        assertEquals("3''", duration.getText().toString());
        // scrolled on before the second row's download is shown
        adapter.bindViewHolder(holder, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7''", duration.getText().toString());
        // The audio view's tag is the bound row's bean and the duration still reads 7 after
        // idling, so a late download does not write another row's duration into this holder.
        assertSame(adapter.getData().get(2), holder.itemView.findViewById(R.id.rlAudio).getTag());
        adapter.bindViewHolder(holder, 3);
        // An https URL on the loopback address still shows its row's duration as soon as it is
        // bound.
        assertEquals("9''", duration.getText().toString());
    }
}
