/*
 * Robolectric tests run CollectionActivity against the local backend and the TIM server, both
 * reset before each test with sales01 logged in. The helpers open the screen and wait until the
 * adapter's footer shows the end text, which marks the first page as loaded. They read rows by
 * scrolling to a position, idling the main looper and asking the layout manager for the attached
 * view. The adapter counts include the footer as one item: with the backend down it reports 1. The
 * tests cover loading a second page with a drag, the retry footer, deleting by long press and
 * returning a picked item to the caller.
 */
package wellanex.tencent_clound_im.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.adapters.CollectionAdapter;
import wellanex.tencent_clound_im.entities.CollectionMsgModel;
import wellanex.tencent_clound_im.utils.ApiUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collection page: paging, the error footer, delete, and picking an item for the caller. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        // The backend is started before its records are reset, so each test sees the same seeded
        // collection.
        TestSupport.startBackend();
        backend.Backend.reset();
        TIMServer.reset();
        // Each test runs as sales01 through another test's login helper. The delete tests depend
        // on this user, because the direct API call passes "sales01".
        ChoiceToTurnSendActivityTest.loginAs("sales01");
    }

    /** The list after the window has laid it out. */
    private static RecyclerView list(Activity a) {
        // Idling 50 ms lets pending layout passes and posted callbacks run. Every helper that
        // reads rows goes through this method, so views and counts are current when they are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return (RecyclerView) a.findViewById(R.id.rv_coll);
    }

    /** A short drag on the list as a finger gives it, ending where the list stands. */
    private static void drag(RecyclerView rv) {
        // The gesture starts at the list's centre and moves 60 px up, which scrolls toward later
        // items. The long gap before ACTION_UP keeps the release speed low.
        float x = rv.getWidth() / 2f, y = rv.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - 60, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y - 60, 0));
    }

    private static String footer(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_coll);
        // The footer is read through the adapter rather than by position, so the check works
        // whatever the footer's index is.
        View fv = ((CollectionAdapter) rv.getAdapter()).getFooterView();
        return ((TextView) fv.findViewById(R.id.text)).getText().toString();
    }

    private static TestSupport.Condition footerIs(final Activity a, final int text) {
        return new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // This is evaluated on each poll by TestSupport.idleUntil and compares against the
                // localized resource text, not a literal.
                return footer(a).equals(a.getString(text));
            }
        };
    }

    private static CollectionActivity open() throws Exception {
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // If the end footer does not appear within 5000 ms, the open fails at once instead of
        // letting later row reads return null views.
        assertTrue(TestSupport.idleUntil(footerIs(a, R.string.the_end), 5000));
        return a;
    }

    /** Nickname (getter) and time of a row. */
    private static String row(Activity a, int position) {
        // rowView scrolls first because findViewByPosition only returns views the layout manager
        // has attached.
        View v = rowView(a, position);
        return ((TextView) v.findViewById(R.id.tv_nickname)).getText() + " "
                + ((TextView) v.findViewById(R.id.tv_time)).getText();
    }

    @Test
    public void listsTheSeededItemsPageByPage() throws Exception {
        final CollectionActivity a = open();
        final RecyclerView rv = list(a);
        // The count of 11 is 10 rows plus the footer.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("cust03 2025-12-12 15:00:00", row(a, 0));
        // reaching the end asks for the next page
        rv.scrollToPosition(10);
        // Scrolling to position 10, the footer, and then dragging is what triggers the request for
        // the next page.
        drag(list(a));
        assertTrue(TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Calling list(a) on each poll idles the looper, so the page result posted to the
                // main thread is applied before the count is read.
                list(a);
                // The count of 13 is 12 rows plus the footer: the second page adds two rows.
                return rv.getAdapter().getItemCount() == 13;
            }
        }, 5000));
        assertTrue(TestSupport.idleUntil(footerIs(a, R.string.the_end), 5000));
        // Index 11 is the last row, which comes from the second page.
        assertEquals("cust01 2025-12-01 15:00:00", row(a, 11));
    }

    @Test
    public void aServerErrorShowsTheRetryFooter() throws Exception {
        // Stopping the backend makes the first page request fail. The finally block restarts it so
        // later tests find it running.
        backend.Backend.stop();
        try {
            CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            assertTrue(TestSupport.idleUntil(footerIs(a, R.string.loading_fail_retry), 5000));
            // Only the footer is counted; no rows were added.
            assertEquals(1, list(a).getAdapter().getItemCount());
        } finally {
            backend.Backend.start();
        }
    }

    private static View rowView(Activity a, int position) {
        RecyclerView rv = list(a);
        rv.scrollToPosition(position);
        // list(a) runs again after the scroll so the target row is laid out before it is looked
        // up.
        return list(a).getLayoutManager().findViewByPosition(position);
    }

    /** Long press on the row, then the menu's "删除". */
    private static void delete(Activity a, int position) {
        // The long click opens a two-entry menu, and the list(a) call that follows idles until the
        // dialog is shown.
        rowView(a, position).performLongClick();
        list(a);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, menu.getListView().getCount());
        // Position 1 is the menu's second entry, the delete one. The view argument can be null
        // because only the position is used to pick the entry.
        menu.getListView().performItemClick(null, 1, 1);
    }

    @Test
    public void deletingAnItemRemovesItOnTheServerAndFromTheList() throws Exception {
        CollectionActivity a = open();
        delete(a, 0);
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        assertEquals(a.getString(R.string.delete_success), TestSupport.latestToast());
        List<com.google.gson.JsonObject> deleted = backend.Backend.records("collectionDelete");
        assertEquals(1, deleted.size());
        // The top row is collect_id 12, so the list is ordered newest first.
        assertEquals(12, deleted.get(0).get("collect_id").getAsInt());
        // The count of 10 is 9 rows plus the footer, with the former second row now at the top.
        assertEquals(10, list(a).getAdapter().getItemCount());
        assertEquals("cust02 2025-12-11 15:00:00", row(a, 0));
    }

    @Test
    public void deletingAnItemTheServerNoLongerHasShowsRetryAndKeepsTheRow() throws Exception {
        CollectionActivity a = open();
        // The item is deleted straight through the API and the call blocks until it finishes. The
        // screen's own delete then targets an id the server no longer has.
        ApiUtils.getCollectionApi().deleteCollection(12, "sales01").toBlocking().first();
        delete(a, 0);
        assertTrue(TestSupport.idleUntil(TestSupport.toastShown(), 5000));
        // The failure toast is retry_after formatted with del_fail. The count stays at 11 and the
        // top row is unchanged, so the row is kept.
        assertEquals(a.getString(R.string.retry_after, a.getString(R.string.del_fail)), TestSupport.latestToast());
        assertEquals(11, list(a).getAdapter().getItemCount());
        assertEquals("cust03 2025-12-12 15:00:00", row(a, 0));
    }

    @Test
    public void pickingAnItemReturnsItToTheCaller() throws Exception {
        // a text item goes back at once
        CollectionActivity a = open();
        // Row 1 holds a text item, collect_id 11. Its click finishes the activity at once, with no
        // dialog.
        rowView(a, 1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        CollectionMsgModel.DataBean item = result.getParcelableExtra(CollectionActivity.EXTRAS_SEND_COLLECTION);
        CollectionMsgModel.MessageContent body = result.getParcelableExtra(CollectionActivity.EXTRAS_COLLECTION_MESSAGECONTENT);
        assertEquals(11, item.getCollect_id());
        assertEquals("收藏的文字 11", body.getContent());

        // other kinds ask first
        CollectionActivity b = open();
        // Row 0 is a type 2 item, and clicking it shows a confirm dialog first. The list(b) calls
        // idle so the dialog appears and then the finish is processed.
        rowView(b, 0).performClick();
        list(b);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list(b);
        assertTrue(b.isFinishing());
        result = shadowOf(b).getResultIntent();
        assertEquals(2, ((CollectionMsgModel.DataBean) result.getParcelableExtra(CollectionActivity.EXTRAS_SEND_COLLECTION)).getType());
        // The returned content is an absolute URL: the backend base URL joined to the seeded
        // upload path.
        assertEquals(backend.Backend.baseUrl() + "uploads/seed/col11.png",
                ((CollectionMsgModel.MessageContent) result.getParcelableExtra(CollectionActivity.EXTRAS_COLLECTION_MESSAGECONTENT)).getContent());
    }
}
