/*
 * Builds a horizontal row in code from two TextViews: the key takes android:text from the layout
 * and keeps a minimum width, and the value fills what remains. Every public setter acts on the
 * value only.
 */
package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 资料页的一行：左边是键（布局里的 android:text），右边是值
 */
public class KeyValueView extends LinearLayout {

    private TextView mKey;
    private TextView mValue;

    public KeyValueView(Context context) {
        this(context, null);
    }

    public KeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, used for the side padding, half of it above and below.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        // The array holds one attribute, so it is index 0, and the TypedArray is recycled as soon
        // as it is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mKey = new TextView(context);
        mKey.setText(a.getText(0));
        a.recycle();
        // Five paddings, 80 dp, so values in stacked rows start at the same x unless a key is
        // longer.
        mKey.setMinWidth(pad * 5);
        mValue = new TextView(context);
        addView(mKey);
        // Width 0 with weight 1 gives the value all the space the key leaves.
        addView(mValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setValueText(String text) {
        mValue.setText(text);
    }

    public void append(CharSequence text) {
        mValue.append(text);
    }

    public void setMovementMethod(MovementMethod movement) {
        mValue.setMovementMethod(movement);
    }
}
