/* Stand-in for the BGARefreshLayout library (bga-refreshlayout, not served by any registry): base of the
 * header/footer views that BGARefreshLayout shows while pulling, refreshing and loading more. */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class BGARefreshViewHolder {

    protected Context mContext;
    /** false: the layout never asks its delegate to load more. */
    protected boolean mIsLoadingMoreEnabled;
    private View mLoadMoreFooterView;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    /** The view shown above the content while pulling down / refreshing. */
    public abstract View getRefreshHeaderView();

    /** Header states, driven by BGARefreshLayout. */
    public abstract void changeToIdle();

    public abstract void changeToPullDown();

    public abstract void changeToReleaseRefresh();

    public abstract void changeToRefreshing();

    /** The footer shown below the content while loading more; null when loading more is off. */
    public View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mLoadMoreFooterView == null) {
            int pad = dp2px(10);
            LinearLayout footer = new LinearLayout(mContext);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(pad, pad, pad, pad);
            ProgressBar progressBar = new ProgressBar(mContext);
            progressBar.setIndeterminate(true);
            footer.addView(progressBar, new LinearLayout.LayoutParams(dp2px(20), dp2px(20)));
            TextView text = new TextView(mContext);
            text.setText("加载中...");
            text.setPadding(pad, 0, 0, 0);
            footer.addView(text, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLoadMoreFooterView = footer;
        }
        return mLoadMoreFooterView;
    }

    protected int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
