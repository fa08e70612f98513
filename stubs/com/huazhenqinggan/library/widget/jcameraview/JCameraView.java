/* Stand-in for JCameraView of the company library com.huazhenqinggan.library (not served by any
 * registry). A camera is a device, so this is a plain FrameLayout with a placeholder "preview" and
 * two buttons; it has the members this app calls.
 * Device side (play the camera's part, from a button or a test):
 *   capture()                     - takes a "photo": hands a new bitmap to captureSuccess(Bitmap)
 *   record(String path, long ms)  - ends a "recording": hands (int) ms and the path to recordSuccess
 *                                   (a null path makes an empty .mp4 file in the save-video folder)
 *   quit()                        - the close button: calls quit() on the listener */
package com.huazhenqinggan.library.widget.jcameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class JCameraView extends FrameLayout {

    /** What the camera reports to its host. */
    public interface CameraViewListener {
        void quit();

        void captureSuccess(Bitmap bitmap);

        void recordSuccess(int duration, String url);
    }

    private CameraViewListener mListener;
    private String mSaveVideoPath;
    private boolean mAutoFocus = true;
    private boolean mPreviewing;
    private TextView mPreview;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mPreview = new TextView(context);
        mPreview.setTextColor(Color.WHITE);
        mPreview.setGravity(Gravity.CENTER);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
        Button shoot = new Button(context);
        shoot.setText("拍照");
        shoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        bar.addView(close);
        bar.addView(shoot);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        showState();
    }

    public void setSaveVideoPath(String path) {
        mSaveVideoPath = path;
    }

    public void setAutoFoucs(boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public void setCameraViewListener(CameraViewListener listener) {
        mListener = listener;
    }

    /** The host's onResume: the "preview" runs. */
    public void onResume() {
        mPreviewing = true;
        showState();
    }

    /** The host's onPause: the "preview" stops. */
    public void onPause() {
        mPreviewing = false;
        showState();
    }

    /** Device side: takes a photo (a plain bitmap of the view's size) and hands it to the listener. */
    public Bitmap capture() {
        int w = getWidth() > 0 ? getWidth() : 640;
        int h = getHeight() > 0 ? getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 12f);
        canvas.drawText("photo " + System.currentTimeMillis(), w / 10f, h / 2f, paint);
        if (mListener != null) {
            mListener.captureSuccess(bitmap);
        }
        return bitmap;
    }

    /** Device side: a recording of lengthMs ended in path (null: a new empty file in the save folder). */
    public String record(String path, long lengthMs) {
        if (path == null) {
            File dir = new File(mSaveVideoPath != null ? mSaveVideoPath
                    : getContext().getCacheDir().getAbsolutePath());
            dir.mkdirs();
            File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            path = file.getAbsolutePath();
        }
        if (mListener != null) {
            mListener.recordSuccess((int) lengthMs, path);
        }
        return path;
    }

    /** Device side: the close button. */
    public void quit() {
        if (mListener != null) {
            mListener.quit();
        }
    }

    private void showState() {
        mPreview.setText(mPreviewing ? "相机预览" + (mAutoFocus ? " (自动对焦)" : "") : "相机已暂停");
    }
}
