package wellanex.tencent_clound_im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 消息气泡里的图片：可加一层阴影（发送中），并显示进度。
 * Only the members the message adapters call.
 */
public class NewBubbleImageView extends ImageView {
    private boolean mShadow;
    private boolean mProgressVisible;

    public NewBubbleImageView(Context context) {
        super(context);
    }

    public NewBubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShadow(boolean show) {
        mShadow = show;
        invalidate();
    }

    public void setProgressVisible(boolean visible) {
        mProgressVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShadow || mProgressVisible) {
            canvas.drawColor(Color.argb(0x66, 0, 0, 0));
        }
    }
}
