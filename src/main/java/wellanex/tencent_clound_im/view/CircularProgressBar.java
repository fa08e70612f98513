/*
 * Draws a light grey full ring with a coloured arc on top for progress, starting at the top and
 * running clockwise; setProgress stores the value and redraws.
 */
package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色底圈上画出 0~100 的进度弧。
 */
public class CircularProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the 4 dp stroke so the stroke is not clipped at the view's
        // edges.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        // Sweep is progress out of 100 of a full turn from -90 degrees (top): 25 gives 90 degrees,
        // ending at the right.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
