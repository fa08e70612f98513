/*
 * Draws the image as ImageView does, then optionally a half-transparent black layer over all of it
 * and a centred percentage text. Each setter stores its flag or value and calls invalidate, so the
 * next draw shows it.
 */
package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天图片：发送中时蒙上一层阴影并显示上传百分比。
 */
public class NewBubbleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowShadow;
    private boolean mProgressVisible;
    private int mPercent;

    public NewBubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp via scaledDensity, so the text follows the user's font size setting.
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void showShadow(boolean show) {
        mShowShadow = show;
        invalidate();
    }

    public void setProgressVisible(boolean visible) {
        mProgressVisible = visible;
        invalidate();
    }

    public void setPercent(int percent) {
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowShadow) {
            mPaint.setColor(0x80000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        if (mProgressVisible) {
            mPaint.setColor(Color.WHITE);
            // y is the text baseline, so "42%" sits slightly above the true centre.
            canvas.drawText(mPercent + "%", getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }
}
