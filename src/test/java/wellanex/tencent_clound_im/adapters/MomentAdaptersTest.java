/*
 * Checks row binding in MomentAdapter for the customer feed and SalesMomentAdapter for the sales
 * feed. items() builds beans from pairs of type and content through Gson. bindAll() binds one
 * holder to each item in turn, as a recycled row is, and returns the last bound view; state() sums
 * up which parts of that view are shown. Each case puts an item without text or photos before a
 * full one, so anything the first bind hid must come back on the second. The long-press test also
 * observes MomentRootClickEvent to prove a long press is not counted as a click as well.
 */
package wellanex.tencent_clound_im.adapters;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.TestSupport;
import wellanex.tencent_clound_im.entities.MomentsEntity;
import wellanex.tencent_clound_im.entities.SalesMomentsEntity;
import wellanex.tencent_clound_im.interfaces.RecyleViewItemClick;
import wellanex.tencent_clound_im.listeners.MomentRootClickEvent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The moments feeds' rows: bound again for another post, as a recycled row is, and long-pressed. */
@RunWith(RobolectricTestRunner.class)
public class MomentAdaptersTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * "long" for each long press seen by the adapters, "click" for each root click.
     */
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Records only long presses; plain item clicks are ignored.
     */
    private final RecyleViewItemClick mItemClick = new RecyleViewItemClick() {
        @Override
        public void onItemClick(View view) {
        }

        @Override
        public void onItemLongClick(View view) {
            mEvents.add("long");
        }
    };

    /** Feed items as the server sends them, type and content in turn (content a JSON text, single quotes). */
    private static <T> List<T> items(Class<T> cls, String... typeAndContent) {
        List<T> data = new ArrayList<>();
        for (int i = 0; i < typeAndContent.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty("type", typeAndContent[i]);
            // Single quotes keep the Java literals readable and are swapped for double quotes
            // here, so content is valid JSON text.
            o.addProperty("content", typeAndContent[i + 1].replace('\'', '"'));
            // Every item gets the same publish time, so the time field is never empty when a row
            // binds.
            o.addProperty("published_at", "2025-12-10 08:00:00");
            data.add(new Gson().fromJson(o, cls));
        }
        return data;
    }

    /** One holder bound to each item in turn; its view. */
    private View bindAll(RecyclerView.Adapter adapter) {
        // The view type is taken from item 0; every list here holds items of one type, so the same
        // holder is valid for every position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(mActivity), adapter.getItemViewType(0));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each bind overwrites the one before, so the returned view shows the last item after
            // having shown all earlier ones.
            adapter.bindViewHolder(holder, i);
        }
        return holder.itemView;
    }

    private View customer(String... typeAndContent) {
        return bindAll(new MomentAdapter(mActivity, items(MomentsEntity.DataBean.class, typeAndContent), null, mItemClick));
    }

    private View sales(String... typeAndContent) {
        return bindAll(new SalesMomentAdapter(mActivity, items(SalesMomentsEntity.DataBean.class, typeAndContent), null, mItemClick));
    }

    /** Text, photos and count shown or not, id_content_rl's width and weight, the text's background. */
    private static String state(View row) {
        // For a full picture post it gives "shown shown shown 0 1.0": text, photos and count
        // shown, then the content area's width 0 and weight 1.0; a view the layout lacks gives "-
        // ".
        String state = "";
        for (int id : new int[]{R.id.id_moment_content, R.id.id_moment_photos, R.id.id_img_tatol}) {
            View v = row.findViewById(id);
            state += v == null ? "- " : v.getVisibility() == View.VISIBLE ? "shown " : "hidden ";
        }
        // Layouts without the content area add nothing, so the link and type 15 rows end in "- ".
        View rl = row.findViewById(R.id.id_content_rl);
        if (rl != null) {
            // Width 0 with weight 1 makes the content area take the row's remaining width in its
            // LinearLayout.
            state += ((LinearLayout.LayoutParams) rl.getLayoutParams()).width + " " + ((LinearLayout.LayoutParams) rl.getLayoutParams()).weight;
        }
        // " gray" is added only when the text has a background; the text view is read without a
        // null check, so every layout tested must have it.
        return state + (row.findViewById(R.id.id_moment_content).getBackground() == null ? "" : " gray");
    }

    @Test
    public void customerRowsShowEveryPartOfAPostAfterAPostWithoutThem() {
        // Empty text and no thumbnails first, then text with two thumbnails: all three parts are
        // shown again and the text has no background.
        assertEquals("shown shown shown 0 1.0", state(customer("1", "{'content':'','thumb':[]}",
                "1", "{'content':'跑步','thumb':[{'url':'http://127.0.0.1/a.png'},{'url':'http://127.0.0.1/b.png'}]}")));
        // Type 3 rows have no photo count view; the described post's text and cover both show
        // after an empty one.
        assertEquals("shown shown - ", state(customer("3", "{'contentDesc':'','thumb':'','title':'t'}",
                "3", "{'contentDesc':'读','thumb':'http://127.0.0.1/c.png','title':'t'}")));
        // Type 15 with text after one without: text and the second part both shown.
        assertEquals("shown shown - ", state(customer("15", "{'content':'','thumb':'','url':''}", "15", "{'content':'跑步','thumb':'','url':''}")));
        // a type this app does not know gets the empty-data row
        customer("2", "{}");
    }

    @Test
    public void salesRowsShowEveryPartAfterAnItemWithoutThemAndAnUnknownTypeBinds() {
        assertEquals("shown shown shown 0 1.0", state(sales("text", "{'text':'','images':[]}",
                "images", "{'text':'打卡','images':['http://127.0.0.1/a.png','http://127.0.0.1/b.png']}")));
        assertEquals("shown shown - ", state(sales("link", "{'text':'','link':{'cover':'','title':'t'}}",
                "link", "{'text':'读','link':{'cover':'http://127.0.0.1/c.png','title':'t'}}")));
        // a type this app does not know gets the empty-data row
        sales("video", "{}");
    }

    @Test
    public void longPressOnARowDoesNotAlsoOpenIt() {
        // Counts root clicks published by either feed.
        Observer clicks = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                mEvents.add("click");
            }
        };
        // The event is shared by the whole process, so the observer is removed in finally and
        // cannot reach other tests.
        MomentRootClickEvent.getInstance().addObserver(clicks);
        try {
            // One customer row and one sales row, each with text and no photos.
            for (View row : new View[]{customer("1", "{'content':'跑步','thumb':[]}"), sales("text", "{'text':'打卡','images':[]}")}) {
                // Made the activity's content, so the row is attached and can take touch events.
                mActivity.setContentView(row);
                // Lets attachment and layout finish before the press.
                shadowOf(Looper.getMainLooper()).idle();
                TestSupport.longPress(row);
            }
        } finally {
            MomentRootClickEvent.getInstance().deleteObserver(clicks);
        }
        // One long press per row and no click: the long press did not also open the post.
        assertEquals("[long, long]", mEvents.toString());
    }
}
