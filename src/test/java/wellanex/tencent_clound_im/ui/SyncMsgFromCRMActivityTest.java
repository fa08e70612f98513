package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import backend.Backend;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.adapters.SyncMsgFromCRMAdapter;
import wellanex.tencent_clound_im.entities.MsgFromCRMEntity;
import wellanex.tencent_clound_im.view.TitleBar;

import static org.junit.Assert.assertEquals;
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
        TestSupport.drainAsyncTasks();
    }

    private List<MsgFromCRMEntity.MessageBean> rows() {
        return ((SyncMsgFromCRMAdapter) mList.getAdapter()).getData();
    }

    @Test
    public void showsTheLastPageOldestFirstThenAPullShowsTheOlderPage() throws Exception {
        assertEquals(6, rows().get(0).getMessage_id());
        assertEquals(25, rows().get(19).getMessage_id());

        ((BGARefreshLayout) mActivity.findViewById(R.id.id_refresh)).beginRefreshing();
        TestSupport.awaitItems(mList, 25);
        assertEquals(1, rows().get(0).getMessage_id());
        assertEquals(6, rows().get(5).getMessage_id());
    }

    @Test
    public void aFailedPullEndsTheRefreshSoTheNextPullLoads() throws Exception {
        BGARefreshLayout refresh = mActivity.findViewById(R.id.id_refresh);
        Backend.stop();
        try {
            refresh.beginRefreshing();
            assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        } finally {
            Backend.start();
        }
        refresh.beginRefreshing();
        TestSupport.awaitItems(mList, 25);
    }

    @Test
    public void switchingTheSalesAccountShowsItsMessages() throws Exception {
        ((TitleBar) mActivity.findViewById(R.id.titlebar)).getMenuButton().performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals("李娜 周杰", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(0));
        assertEquals("当前正是和 李娜 的聊天记录", TestSupport.latestToast());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(1));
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
        mList.measure(0, 0);
        mList.layout(0, 0, 480, 800);
        // a received link row binds on its own layout
        mList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_link_root).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(OnlyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Backend.baseUrl() + "pay/seedcust02", next.getStringExtra("url"));
    }
}
