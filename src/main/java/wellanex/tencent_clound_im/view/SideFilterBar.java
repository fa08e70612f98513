/*
 * Draws the 27 characters of LETTERS in equal vertical cells and maps a touch's y position to one
 * of them. While a finger is down or moving, each change of cell is reported once to the listener
 * and shown large in a hint TextView, which the bar adds to the container from setContainerLayout
 * on first use. Any other action, such as lift or cancel, clears the current cell and hides the
 * hint. Without a container the hint is skipped but the listener is still called.
 */
package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import wellanex.tencent_clound_im.R;

/**
 * 侧边字母条：A-Z 与 #，按下或滑过一个字母时交给监听，并在容器中央显示该字母。
 */
public class SideFilterBar extends View {

    private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFilterChangeListener mOnFilterChangeListener;
    private FrameLayout mContainerLayout;
    private TextView mHint;
    /**
     * Index of the letter last reported, or -1 when no finger is on the bar, so the next touch
     * always reports.
     */
    private int mCurrent = -1;

    public interface OnFilterChangeListener {
        void onChange(char filter);
    }

    public SideFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.text_gray));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * The touched letter is shown large in the middle of this layout.
     */
    public void setContainerLayout(FrameLayout containerLayout) {
        mContainerLayout = containerLayout;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        mOnFilterChangeListener = onFilterChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter's baseline sits at 0.7 of its cell, roughly centring the glyph vertically.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, cell * (i + 0.7f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 540 px each cell is 20 px; y = 45 gives 45 * 27 / 540 = 2.25, truncated
        // to 2, the letter C.
        int index = (int) (event.getY() * LETTERS.length / getHeight());
        // Clamping maps a finger slid above or below the bar to the first or last letter instead
        // of leaving the range.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a new letter is reported while the finger slides.
                if (index != mCurrent) {
                    mCurrent = index;
                    showHint(String.valueOf(LETTERS[index]));
                    if (mOnFilterChangeListener != null) {
                        mOnFilterChangeListener.onChange(LETTERS[index]);
                    }
                }
                break;
            default:
                mCurrent = -1;
                showHint(null);
                break;
        }
        // Claiming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private void showHint(String letter) {
        if (mContainerLayout == null) {
            return;
        }
        // The hint is created once, on the first letter shown, then reused.
        if (mHint == null) {
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            mHint = new TextView(getContext());
            mHint.setGravity(Gravity.CENTER);
            mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            mHint.setTextColor(getResources().getColor(R.color.white));
            mHint.setBackgroundColor(getResources().getColor(R.color.hint_bg));
            // A 72 dp square centred in the container.
            mContainerLayout.addView(mHint, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
        mHint.setText(letter);
        // A null letter both clears and hides the hint.
        mHint.setVisibility(letter == null ? GONE : VISIBLE);
    }
}
