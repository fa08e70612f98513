package wellanex.tencent_clound_im.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {


    /**
     * 打开软键盘
     *
     * @param editText
     * @param mContext            上下文
     */
    public static void openKeyboard(EditText editText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for this field, then also toggles it with SHOW_FORCED.
        // HIDE_IMPLICIT_ONLY applies only when the toggle hides it.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * 关闭软键盘
     *
     * @param editText
     * @param mContext
     */
    public static void closeKeyboard(EditText editText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * 判断软键盘是否展开
     *
     * @param activity
     * @return
     */
    public static boolean isKeyboardShow(Activity activity) {
        // Judged from the window's visible frame: an open keyboard covers the bottom of the window,
        // so the frame ends above the root view's bottom by more than a quarter of its height.
        View rootView = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        if (rootView.getHeight() - visible.bottom > rootView.getHeight() / 4) {
            return true;
        }else {
            return false;
        }
    }

}
