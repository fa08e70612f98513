/* Stand-in for LQRRecyclerView (com.lqr.recyclerview, not served by any registry): a RecyclerView that
 * brings its own LinearLayoutManager (vertical unless android:orientation="horizontal" is set in XML,
 * and only if XML did not name a layoutManager) plus moveToPosition. */
package com.lqr.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LQRRecyclerView extends RecyclerView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public LQRRecyclerView(Context context) {
        this(context, null);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            int orientation = attrs == null ? LinearLayoutManager.VERTICAL
                    : attrs.getAttributeIntValue(ANDROID_NS, "orientation", LinearLayoutManager.VERTICAL);
            setLayoutManager(new LinearLayoutManager(context,
                    orientation == LinearLayoutManager.HORIZONTAL ? LinearLayoutManager.HORIZONTAL
                            : LinearLayoutManager.VERTICAL, false));
        }
    }

    /** Scrolls so that position becomes the first visible item (as far as the list allows). */
    public void moveToPosition(int position) {
        if (position < 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
