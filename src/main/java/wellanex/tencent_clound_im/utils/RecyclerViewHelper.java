/*
 * Tells a scroll listener when a list has come to rest at its end, so the caller can load the next
 * page.
 */
package wellanex.tencent_clound_im.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView paging helper.
 */
public class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    /** True when scrolling has stopped and the last item is visible. */
    public static boolean isEnd(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return false;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int count = lm.getItemCount();
            // An empty list never counts as at the end; with 10 items, the end means the last
            // visible position is 9 or more.
            return count > 0 && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= count - 1;
        }
        // Other layout managers fall back to asking whether the view can still scroll down.
        return !recyclerView.canScrollVertically(1);
    }
}
