/*
 * Drives CollectionAdapter inside a real RecyclerView hosted by a Robolectric activity and checks
 * what taps on its rows do once a row is bound to another item or an item is removed. Beans are
 * built from JSON through Gson, so they carry the fields a serialized response would. show() wires
 * the adapter with a listener that records "position:collect_id" for each item click. row()
 * advances the main looper before looking a row up, so every check sees the layout after pending
 * passes have run.
 */
package wellanex.tencent_clound_im.adapters;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.CollectionMsgModel.DataBean;
import wellanex.tencent_clound_im.entities.CollectionMsgModel.MessageContent;
import wellanex.tencent_clound_im.interfaces.OnItemClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rows of the collection list as the collection page shows them: what a tap acts on. */
@RunWith(RobolectricTestRunner.class)
public class CollectionAdapterTest {

    /**
     * Each item click is kept as "position:collect_id", so one string checks the order, the
     * reported position and the item together.
     */
    private final List<String> mClicks = new ArrayList<>();
    /**
     * The adapter's backing list; rebind() edits it in place and notifies the adapter, as the page
     * itself would.
     */
    private final List<DataBean> mData = new ArrayList<>();
    private Activity mActivity;
    private RecyclerView mList;
    private CollectionAdapter mAdapter;

    /**
     * Going through Gson means the bean's fields are filled by their serialized names;
     * message_content stays a JSON text that the adapter parses when it binds.
     */
    private static DataBean item(int id, int type, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("collect_id", id);
        o.addProperty("type", type);
        o.addProperty("message_content", content);
        return new Gson().fromJson(o, DataBean.class);
    }

    private void show(DataBean... items) {
        mData.addAll(Arrays.asList(items));
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new RecyclerView(mActivity);
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        // With no item animator, notifyItemChanged binds the same row in place, so
        // findViewByPosition returns the view that was just bound rather than a disappearing copy.
        mList.setItemAnimator(null);
        mAdapter = new CollectionAdapter(mActivity, mData, new OnItemClickListener<DataBean, MessageContent>() {
            @Override
            public void onItemClick(int position, DataBean data, MessageContent content) {
                mClicks.add(position + ":" + data.getCollect_id());
            }
        }, null);
        mList.setAdapter(mAdapter);
        mActivity.setContentView(mList);
    }

    private View row(int position) {
        // Lets queued layout work run for 50 ms; a row that has not been laid out yet would come
        // back null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return mList.getLayoutManager().findViewByPosition(position);
    }

    /** The first row's item is replaced; the row is bound again in place. */
    private View rebind(DataBean item) {
        mData.set(0, item);
        mAdapter.notifyItemChanged(0);
        return row(0);
    }

    @Test
    public void aRowBoundAgainActsOnlyOnItsOwnItem() {
        // Type 2 with a picture URL: tapping the image must start an activity whose "path" extra
        // is that URL.
        show(item(1, 2, "{\"content\":\"http://127.0.0.1/a.png\"}"));
        row(0).findViewById(R.id.iv_img).performClick();
        assertEquals("http://127.0.0.1/a.png", shadowOf(mActivity).getNextStartedActivity().getStringExtra("path"));

        // a voice item takes the image layout but has no picture to open
        rebind(item(2, 1, "{\"content\":\"http://127.0.0.1/v.amr\"}")).findViewById(R.id.iv_img).performClick();
        // The voice item reuses the image row, so a click handler left over from the picture would
        // start the viewer again here.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        // This row tap is the only click the listener should ever record.
        row(0).performClick();

        // content that does not parse leaves the row without the earlier item's actions
        View broken = rebind(item(3, 2, "{not json"));
        // The row and its image are both tapped; neither may act on the voice item bound before.
        broken.performClick();
        broken.findViewById(R.id.iv_img).performClick();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        // Only the voice row's tap was recorded, at position 0 with id 2; the broken item adds
        // nothing.
        assertEquals("[0:2]", mClicks.toString());
    }

    @Test
    public void aTapAfterARemovalReportsTheRowsPositionNow() {
        // Two plain text items (type 0), ids 1 and 2.
        show(item(1, 0, "{\"content\":\"一\"}"), item(2, 0, "{\"content\":\"二\"}"));
        // Lays both rows out so the second holder exists before the removal.
        row(1);
        // Removes by bean, so the second item moves from position 1 to position 0.
        mAdapter.removeItem(mData.get(0));
        row(0).performClick();
        // The tap must report the row's current position 0 with id 2, not position 1 where it was
        // first bound.
        assertEquals("[0:2]", mClicks.toString());
    }
}
