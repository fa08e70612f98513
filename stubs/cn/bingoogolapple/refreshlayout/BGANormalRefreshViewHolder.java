/* Stand-in for the BGARefreshLayout library (bga-refreshlayout, not served by any registry): the plain
 * header with a spinner and a state text, built in code. */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    private LinearLayout mHeaderView;
    private ProgressBar mProgressBar;
    private TextView mStatusTv;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        if (mHeaderView == null) {
            int pad = dp2px(12);
            mHeaderView = new LinearLayout(mContext);
            mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
            mHeaderView.setGravity(Gravity.CENTER);
            mHeaderView.setPadding(pad, pad, pad, pad);
            mProgressBar = new ProgressBar(mContext);
            mProgressBar.setIndeterminate(true);
            mHeaderView.addView(mProgressBar, new LinearLayout.LayoutParams(dp2px(20), dp2px(20)));
            mStatusTv = new TextView(mContext);
            mStatusTv.setPadding(pad, 0, 0, 0);
            mHeaderView.addView(mStatusTv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            changeToIdle();
        }
        return mHeaderView;
    }

    @Override
    public void changeToIdle() {
        show(false, "下拉刷新");
    }

    @Override
    public void changeToPullDown() {
        show(false, "下拉刷新");
    }

    @Override
    public void changeToReleaseRefresh() {
        show(false, "释放更新");
    }

    @Override
    public void changeToRefreshing() {
        show(true, "加载中...");
    }

    private void show(boolean spinning, String text) {
        if (mHeaderView == null) {
            return;
        }
        // Only the spinner is shown or hidden here. The library's normal header also has an arrow
        // image that turns between the pull-down and release states.
        mProgressBar.setVisibility(spinning ? View.VISIBLE : View.GONE);
        mStatusTv.setText(text);
    }
}
