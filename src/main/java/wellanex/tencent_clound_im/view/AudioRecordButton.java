/*
 * Records a voice message while the button is held. Pressing down starts a MediaRecorder that
 * writes AMR into cache/voice, dragging more than 50 px above the button marks the take for
 * cancelling, and lifting stops it. A non-null mRecorder is the only sign that a take is running,
 * so moves and finishes check it before acting. A kept file goes to the listener; any other file
 * is deleted.
 */
package wellanex.tencent_clound_im.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import wellanex.tencent_clound_im.R;

/**
 * 按住说话：按下开始录音，松开结束并交给 AudioFinishRecorderListener；上滑松开取消，不足一秒不发送。
 */
public class AudioRecordButton extends Button {

    private static final int REQUEST_RECORD_AUDIO = 0x20;
    private static final int CANCEL_DISTANCE = 50;

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mWantCancel;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.press_to_talk);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecorder != null) {
                    // Y is measured from the button's top, so y below -50 means the finger is more
                    // than 50 px above it; moving back down clears the cancel mark again.
                    mWantCancel = event.getY() < -CANCEL_DISTANCE;
                    setText(mWantCancel ? R.string.release_to_cancel : R.string.release_to_finish);
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecord(mWantCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecord(true);
                break;
        }
        // Always consumes the event so this view keeps receiving the move and up events of the
        // same gesture.
        return true;
    }

    private void startRecord() {
        Context context = getContext();
        // Without microphone permission nothing is recorded. This press just returns, so the user
        // must press again once permission is granted. A context that is not an Activity gets no
        // permission request at all.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
            return;
        }
        File dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
        // Named by the current time in milliseconds, so each take gets its own file.
        mFile = new File(dir, System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mFile.createNewFile(); // the recorder writes into it
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On any setup failure the recorder and the empty file are discarded, and mRecorder
            // stays null so later move and up events do nothing.
            mRecorder.release();
            mRecorder = null;
            mFile.delete();
            Toast.makeText(context, R.string.record_error, Toast.LENGTH_SHORT).show();
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mWantCancel = false;
        setText(R.string.release_to_finish);
    }

    private void finishRecord(boolean cancel) {
        // No take is running here: permission was missing, setup failed, or the take already
        // ended.
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            cancel = true; // stopped before any sound was written
        }
        mRecorder.release();
        mRecorder = null;
        setText(R.string.press_to_talk);
        // Held time from the elapsed-realtime clock, for example 2350 ms gives 2.35 s; anything
        // under 1 s is not sent.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        if (!cancel && seconds < 1) {
            Toast.makeText(getContext(), R.string.record_too_short, Toast.LENGTH_SHORT).show();
        }
        // A cancelled, too-short or unlistened take deletes its file; otherwise the listener gets
        // the path and the file is left in place for it.
        if (cancel || seconds < 1 || mListener == null) {
            mFile.delete();
            return;
        }
        mListener.onFinish(seconds, mFile.getAbsolutePath());
    }
}
