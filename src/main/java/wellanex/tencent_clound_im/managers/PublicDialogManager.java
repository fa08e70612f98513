/*
 * Builds a Dialog from an Activity, a theme and a layout, and routes clicks on chosen child views
 * to one ChildClickListener. getInstance hands out a new Instance builder each time. init stores
 * the three values, and build creates the manager, which owns the Dialog and acts as the click
 * listener for those views.
 */
package wellanex.tencent_clound_im.managers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 自定义弹出框管理类 
 *封装一些常用的属性
 */
public class PublicDialogManager implements View.OnClickListener {
    private Dialog mDialog;
    private ChildClickListener mClickListener;
    /**
     * 初始化Dialog
     *
     * @param layout  布局资源
     */
    private PublicDialogManager(Activity context, int theme, int layout) {
        mDialog = new Dialog(context, theme);
        mDialog.setTitle("");
        mDialog.setContentView(layout);
    }

    /**
     * 设置在外部点击是否关闭Dialog
     */
    public void setCanceledOnTouchOutside(boolean outside) {
        mDialog.setCanceledOnTouchOutside(outside);
    }

    public static Instance getInstance() {
        return new Instance();
    }

    @Override
    public void onClick(View v) {
        // Forwards to the listener set by addChildViewClickListener. Only views wired there send
        // clicks here.
        mClickListener.onChildClick(v);
    }

    public void show() {
        mDialog.show();
    }

    public void cancel() {
        mDialog.cancel();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * 传递自己的监听器,并通过接口回调,传递出去
     *
     * @param clickListener 点击监听器
     * @param viewIds       控件数组
     */
    public PublicDialogManager addChildViewClickListener(ChildClickListener clickListener, int... viewIds) {
        // One listener serves all ids, and calling this again replaces it for views wired in
        // earlier calls too. Each id must exist in the layout, or getChildView gives null.
        this.mClickListener = clickListener;
        for (int viewId : viewIds) {
            View view = getChildView(viewId);
            view.setOnClickListener(this);
        }
        return this;
    }

    public <T extends View> T getChildView(int viewId) {
        // Looks the id up in the dialog's content, and the result is cast to whatever view type
        // the caller expects.
        return ButterKnife.findById(mDialog, viewId);
    }

    /**
     * 监听器接口
     */
    public interface ChildClickListener {
        void onChildClick(View view);
    }

    public static class Instance {
        Activity activity;
        int      themeResId;
        int      layoutResId;

        /**
         * Returns this so build can be chained.
         */
        public Instance init(Activity activity, int themeResId, int layoutResId) {
            this.activity = activity;
            this.themeResId = themeResId;
            this.layoutResId = layoutResId;
            return this;
        }

        public PublicDialogManager build(){

            return new PublicDialogManager(activity, themeResId, layoutResId);
        }
    }
}
