/* Stand-in for the BGARefreshLayout library (bga-refreshlayout, not served by any registry): a vertical
 * layout around one content view with pull-down refresh and load-more at the end of the content, both
 * reported to a delegate. Header and footer come from a BGARefreshViewHolder. */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        /** The user pulled far enough (or beginRefreshing was called); call endRefreshing when done. */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** The content reached its end; return true if loading started (call endLoadingMore when done). */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_RELEASE_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    /** Finger distance / header growth. */
    private static final float PULL_RATIO = 1.8f;

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private FrameLayout mHeaderContainer;
    private FrameLayout mFooterContainer;
    private View mContentView;
    private int mHeaderHeight;
    private int mRefreshState = STATE_IDLE;
    private boolean mIsLoadingMore;
    private int mTouchSlop;
    private float mDownY;
    private float mPullStartY;
    private boolean mIsPulling;
    /** Load-more is asked at most once per gesture (and the fling after it). */
    private boolean mLoadMoreAsked;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.setClipChildren(true);
        mFooterContainer = new FrameLayout(context);
        mFooterContainer.setVisibility(GONE);
        addView(mHeaderContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mFooterContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        arrangeChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        arrangeChildren();
    }

    /** Order: header, content (takes the remaining height), footer. */
    private void arrangeChildren() {
        if (mContentView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderContainer && child != mFooterContainer) {
                mContentView = child;
                break;
            }
        }
        if (mContentView == null) {
            return;
        }
        removeView(mHeaderContainer);
        removeView(mFooterContainer);
        addView(mHeaderContainer, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mFooterContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        mContentView.setLayoutParams(lp);
        watchContentEnd(mContentView);
    }

    private void watchContentEnd(View content) {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && isContentAtEnd()) {
                        loadMoreIfNeeded();
                    }
                }
            });
        } else if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && isContentAtEnd()) {
                        loadMoreIfNeeded();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else {
            // ScrollView and the like: the scroll position reaching the bottom
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY && isContentAtEnd()) {
                        loadMoreIfNeeded();
                    }
                }
            });
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        mHeaderContainer.removeAllViews();
        mFooterContainer.removeAllViews();
        if (refreshViewHolder == null) {
            return;
        }
        View header = refreshViewHolder.getRefreshHeaderView();
        detach(header);
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = header.getMeasuredHeight();
        if (mHeaderHeight <= 0) {
            mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        }
        // fixed height, pinned to the bottom of the growing container
        mHeaderContainer.addView(header, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.BOTTOM));
        View footer = refreshViewHolder.getLoadMoreFooterView();
        if (footer != null) {
            detach(footer);
            mFooterContainer.addView(footer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        changeState(mRefreshState);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Shows the header as refreshing and tells the delegate. */
    public void beginRefreshing() {
        if (mRefreshState == STATE_REFRESHING || mIsLoadingMore) {
            return;
        }
        changeState(STATE_REFRESHING);
        setHeaderHeight(mHeaderHeight);
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        changeState(STATE_IDLE);
        setHeaderHeight(0);
    }

    /** Asks the delegate to load more; the footer shows while it reports loading. */
    public void beginLoadingMore() {
        if (mIsLoadingMore || mRefreshState == STATE_REFRESHING || mDelegate == null) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            if (mFooterContainer.getChildCount() > 0) {
                mFooterContainer.setVisibility(VISIBLE);
            }
        }
    }

    public void endLoadingMore() {
        mIsLoadingMore = false;
        mFooterContainer.setVisibility(GONE);
    }

    private void loadMoreIfNeeded() {
        if (mLoadMoreAsked || mRefreshViewHolder == null || !mRefreshViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        mLoadMoreAsked = true;
        beginLoadingMore();
    }

    private boolean isContentAtEnd() {
        return mContentView != null && !mContentView.canScrollVertically(1);
    }

    private boolean canPull() {
        return mRefreshViewHolder != null && mRefreshState != STATE_REFRESHING && !mIsLoadingMore
                && (mContentView == null || !mContentView.canScrollVertically(-1));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mLoadMoreAsked = false;
        } else if (action == MotionEvent.ACTION_UP) {
            // swiping up while the content already shows its end
            if (mDownY - ev.getY() > mTouchSlop && isContentAtEnd()) {
                loadMoreIfNeeded();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mIsPulling = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsPulling) {
            if (ev.getY() - mDownY > mTouchSlop && canPull()) {
                mIsPulling = true;
                mPullStartY = ev.getY();
                return true;
            }
        }
        return mIsPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: still follow it, a pull may start here
                return mRefreshViewHolder != null;
            case MotionEvent.ACTION_MOVE:
                if (!mIsPulling) {
                    if (ev.getY() - mDownY > mTouchSlop && canPull()) {
                        mIsPulling = true;
                        mPullStartY = ev.getY();
                    } else {
                        return true;
                    }
                }
                int distance = (int) Math.max(0, (ev.getY() - mPullStartY) / PULL_RATIO);
                setHeaderHeight(distance);
                changeState(distance >= mHeaderHeight ? STATE_RELEASE_REFRESH : STATE_PULL_DOWN);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPulling) {
                    mIsPulling = false;
                    if (mRefreshState == STATE_RELEASE_REFRESH) {
                        beginRefreshing();
                    } else {
                        endRefreshing();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Every height change, including the ones from beginRefreshing and endRefreshing, applies at
     * once in this stub. The library animates the header open when refreshing starts and closed
     * when it ends.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mHeaderContainer.setLayoutParams(lp);
        }
    }

    private void changeState(int state) {
        mRefreshState = state;
        if (mRefreshViewHolder == null) {
            return;
        }
        switch (state) {
            case STATE_PULL_DOWN:
                mRefreshViewHolder.changeToPullDown();
                break;
            case STATE_RELEASE_REFRESH:
                mRefreshViewHolder.changeToReleaseRefresh();
                break;
            case STATE_REFRESHING:
                mRefreshViewHolder.changeToRefreshing();
                break;
            default:
                mRefreshViewHolder.changeToIdle();
                break;
        }
    }
}
