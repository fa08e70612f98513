package wellanex.tencent_clound_im.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that reports a double tap: two presses within the system double-tap timeout.
 * It never consumes events, so the view's own handling is unchanged.
 */
public class OnMultiTouchListener implements View.OnTouchListener {

    public interface DoubleClickCallback {
        void onDoubleClick();
    }

    private final DoubleClickCallback mCallback;
    private long mLastDown;

    public OnMultiTouchListener(DoubleClickCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            if (mLastDown != 0 && now - mLastDown <= ViewConfiguration.getDoubleTapTimeout()) {
                mLastDown = 0;
                if (mCallback != null) {
                    mCallback.onDoubleClick();
                }
            } else {
                mLastDown = now;
            }
        }
        return false;
    }
}
