package wellanex.tencent_clound_im.adapters;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import java.util.Observable;
import java.util.Observer;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.entities.MomentsEntity;
import wellanex.tencent_clound_im.entities.SalesMomentsEntity;
import wellanex.tencent_clound_im.interfaces.RecyleViewItemClick;
import wellanex.tencent_clound_im.listeners.MomentRootClickEvent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The moments feeds' rows bound again for another post, as a recycled row is. */
@RunWith(RobolectricTestRunner.class)
public class MomentAdaptersTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> mEvents = new ArrayList<>();
    private final RecyleViewItemClick mItemClick = new RecyleViewItemClick() {
        @Override
        public void onItemClick(View view) {
        }

        @Override
        public void onItemLongClick(View view) {
            mEvents.add("long");
        }
    };

    /** A feed item as the server sends it: content is a JSON text (single quotes here). */
    private static <T> T bean(Class<T> cls, String type, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("content", content.replace('\'', '"'));
        o.addProperty("published_at", "2025-12-10 08:00:00");
        return new Gson().fromJson(o, cls);
    }

    /** One holder bound to each position in turn; its view. */
    private View bindAll(RecyclerView.Adapter adapter) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(mActivity), adapter.getItemViewType(0));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
        }
        return holder.itemView;
    }

    private MomentAdapter customer(String type, String... contents) {
        List<MomentsEntity.DataBean> data = new ArrayList<>();
        for (String c : contents) {
            data.add(bean(MomentsEntity.DataBean.class, type, c));
        }
        return new MomentAdapter(mActivity, data, null, mItemClick);
    }

    private SalesMomentAdapter sales(String... typeAndContent) {
        List<SalesMomentsEntity.DataBean> data = new ArrayList<>();
        for (int i = 0; i < typeAndContent.length; i += 2) {
            data.add(bean(SalesMomentsEntity.DataBean.class, typeAndContent[i], typeAndContent[i + 1]));
        }
        return new SalesMomentAdapter(mActivity, data, null, mItemClick);
    }

    /** Visibility of the text, photos and count, whether the text has a background, id_content_rl's width and weight. */
    private static String state(View row) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.id_moment_content, R.id.id_moment_photos, R.id.id_img_tatol}) {
            View v = row.findViewById(id);
            b.append(v == null ? "-" : v.getVisibility() == View.VISIBLE ? "shown" : "hidden").append(' ');
        }
        b.append(row.findViewById(R.id.id_moment_content).getBackground() == null ? "plain" : "gray");
        View rl = row.findViewById(R.id.id_content_rl);
        if (rl != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
            b.append(' ').append(params.width).append(' ').append(params.weight);
        }
        return b.toString();
    }

    private static final String ALL_SHOWN = "shown shown shown plain 0 1.0";
    private static final String LINK_SHOWN = "shown shown - plain";

    @Test
    public void customerRowsShowEveryPartOfAPostAfterAPostWithoutThem() {
        assertEquals(ALL_SHOWN, state(bindAll(customer("1", "{'content':'','thumb':[]}",
                "{'content':'跑步','thumb':[{'url':'http://127.0.0.1/a.png'},{'url':'http://127.0.0.1/b.png'}]}"))));
        assertEquals(LINK_SHOWN, state(bindAll(customer("3", "{'contentDesc':'','thumb':'','title':'t'}",
                "{'contentDesc':'读','thumb':'http://127.0.0.1/c.png','title':'t'}"))));
        assertEquals("shown shown - plain", state(bindAll(customer("15", "{'content':'','thumb':'','url':''}",
                "{'content':'跑步','thumb':'','url':''}"))));
    }

    @Test
    public void salesRowsShowEveryPartAfterAnItemWithoutThemAndAnUnknownTypeBinds() {
        assertEquals(ALL_SHOWN, state(bindAll(sales("text", "{'text':'','images':[]}",
                "images", "{'text':'打卡','images':['http://127.0.0.1/a.png','http://127.0.0.1/b.png']}"))));
        assertEquals(LINK_SHOWN, state(bindAll(sales("link", "{'text':'','link':{'cover':'','title':'t'}}",
                "link", "{'text':'读','link':{'cover':'http://127.0.0.1/c.png','title':'t'}}"))));
        // a type this app does not know gets the empty-data row
        bindAll(sales("video", "{}"));
    }

    /** A finger held on the view past the long-press time, then lifted. */
    public static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressOnARowDoesNotAlsoOpenIt() {
        Observer clicks = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                mEvents.add("click");
            }
        };
        MomentRootClickEvent.getInstance().addObserver(clicks);
        try {
            for (RecyclerView.Adapter adapter : Arrays.<RecyclerView.Adapter>asList(customer("1", "{'content':'跑步','thumb':[]}"),
                    sales("text", "{'text':'打卡','images':[]}"))) {
                mActivity.setContentView(bindAll(adapter));
                shadowOf(Looper.getMainLooper()).idle();
                longPress(mActivity.findViewById(R.id.id_moment_item_root));
            }
        } finally {
            MomentRootClickEvent.getInstance().deleteObserver(clicks);
        }
        assertEquals("[long, long]", mEvents.toString());
    }
}
