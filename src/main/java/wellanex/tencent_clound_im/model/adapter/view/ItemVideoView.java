/*
 * Item view driven by ItemVideoCtrl: click handler, loading indicator, refresh or fallback after a
 * download, and thumbnail target.
 */
package wellanex.tencent_clound_im.model.adapter.view;

import android.view.View;
import android.widget.ImageView;

public interface ItemVideoView {
    /**
     * 设置点击动作
     */
    void setClick(View.OnClickListener onClickListener);

    /**
     * 显示加载状态
     */
    void showLoading(boolean show);

    /**
     * 当Adapter==null时做的操作
     */
    void nullAdapterImgShow();

    void notifyDataSetChangedAdapter();

    ImageView getProImageView();
}
