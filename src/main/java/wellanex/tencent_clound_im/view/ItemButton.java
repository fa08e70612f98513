/*
 * Adds nothing to TextView; text, drawables and style all come from its layout attributes.
 */
package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 我的页面中的一行按钮：文字与图标取自布局属性。
 */
public class ItemButton extends TextView {

    public ItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
