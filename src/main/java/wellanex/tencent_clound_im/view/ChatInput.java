/*
 * Builds the chat input bar from view_chat_input and switches it between typing in the text box,
 * holding the record button to talk, and one of two bottom panels: the emoji grid or the function
 * container that initBottomFunc fills. Clicks from the send, voice, emoji and more buttons all go
 * to onClick, which sends every panel change through showPanel, so at most one panel is visible
 * and the soft keyboard is hidden whenever one opens. Before a panel opens, holdContentHeight pins
 * the message area given to initEmotionKeyboard at its current height for 200 ms. afterTextChanged
 * shows the send button in place of the more button while the box holds text, and sending goes to
 * the ChatView set by setChatView. Without initEmotionKeyboard there is no content view to hold
 * and no scroll callback.
 */
package wellanex.tencent_clound_im.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.ui.fragments.Func1Fragment;

/**
 * 聊天输入栏：文本框与发送、表情面板、按住说话（AudioRecordButton）、底部功能面板（Func1Fragment）。
 */
public class ChatInput extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Request code passed to ActivityCompat.requestPermissions for both the camera and the storage
     * request, so a result handler sees the same code for either.
     */
    private static final int REQUEST_PERMISSION = 0x1F;

    /**
     * The host scrolls its message list to the newest item here; showPanel calls it after every
     * panel change, closing included.
     */
    public interface ScrollBottomListener {
        void scrollBottom();
    }

    private EditText mEditText;
    private AudioRecordButton mRecordButton;
    private Button mVoiceBtn;
    private Button mMoreBtn;
    private Button mSendBtn;
    private GridView mEmojiPanel;
    private View mFuncContainer;
    private ChatView mChatView;
    private View mContentView;
    private ScrollBottomListener mScrollBottomListener;
    /**
     * True while holdContentHeight has pinned the height and its 200 ms restore is pending; a
     * second call in that window returns early, so the pinned height is never saved as the value
     * to restore.
     */
    private boolean mHolding;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated into this view, and this must happen before the findViewById
        // calls below.
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this);
        mEditText = (EditText) findViewById(R.id.id_edit);
        mRecordButton = (AudioRecordButton) findViewById(R.id.id_record_btn);
        mVoiceBtn = (Button) findViewById(R.id.id_voice_btn);
        mMoreBtn = (Button) findViewById(R.id.id_more_btn);
        mSendBtn = (Button) findViewById(R.id.id_send_btn);
        mEmojiPanel = (GridView) findViewById(R.id.id_emoji_panel);
        mFuncContainer = findViewById(R.id.id_func_container);
        mVoiceBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        findViewById(R.id.id_emoji_btn).setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        mEmojiPanel.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.emoji)));
        mEmojiPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts at the start of the selection without replacing it; with "ab" and the
                // cursor after "a", a tapped emoji gives "a", the emoji, then "b".
                mEditText.getText().insert(mEditText.getSelectionStart(), (String) parent.getItemAtPosition(position));
            }
        });
    }

    /**
     * contentView（消息区）在软键盘与面板切换时先锁定高度，避免列表跳动；打开面板或输入时回调滚到底部。
     */
    public void initEmotionKeyboard(Activity activity, LinearLayout contentView, ScrollBottomListener listener) {
        mContentView = contentView;
        mScrollBottomListener = listener;
        // ADJUST_RESIZE shrinks the window when the keyboard appears, so the input bar stays above
        // it; STATE_HIDDEN keeps the keyboard closed when the screen opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift any open panel closes; returning false lets the EditText still
                // handle the touch, so it takes focus and opens the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showPanel(null);
                }
                return false;
            }
        });
    }

    /**
     * 底部功能面板；群发（isMass）不能发拍摄的内容，不显示拍摄。
     */
    public ChatInput initBottomFunc(FragmentManager fragmentManager, Func1Fragment.PrepareImgAndFile prepare, boolean isMass) {
        // replace leaves one fragment in the container however often this is called;
        // commitAllowingStateLoss also commits after the activity's state is saved, but the change
        // can then be lost on restore.
        fragmentManager.beginTransaction()
                .replace(R.id.id_func_container, Func1Fragment.newInstance(this, prepare, isMass))
                .commitAllowingStateLoss();
        return this;
    }

    /** 链式调用的钩子：没有接入预设链接列表，这里什么也不做。 */
    public ChatInput initLinksListener() {
        return this;
    }

    public void initAudioFinishRecorder(AudioRecordButton.AudioFinishRecorderListener listener) {
        mRecordButton.setAudioFinishRecorderListener(listener);
    }

    public void setChatView(ChatView chatView) {
        mChatView = chatView;
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * True only if the permission is already granted; otherwise the system dialog is requested and
     * false is returned, so the caller must wait for the permission result.
     */
    public boolean requestCamera(Activity activity) {
        return requestPermission(activity, Manifest.permission.CAMERA);
    }

    public boolean requestStorage(Activity activity) {
        return requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean requestPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_send_btn) {
            // Sending does nothing until setChatView has been called.
            if (mChatView != null) {
                mChatView.sendText();
            }
        } else if (id == R.id.id_voice_btn) {
            // The mode is decided before anything changes: a hidden record button means switching
            // to voice, a visible one means switching back to the keyboard.
            boolean toVoice = mRecordButton.getVisibility() != VISIBLE;
            showPanel(null);
            hideSoftInput();
            mRecordButton.setVisibility(toVoice ? VISIBLE : GONE);
            mEditText.setVisibility(toVoice ? GONE : VISIBLE);
            // The label names the mode the next tap switches to.
            mVoiceBtn.setText(toVoice ? R.string.keyboard : R.string.voice);
        } else if (id == R.id.id_emoji_btn) {
            showPanel(mEmojiPanel);
        } else if (id == R.id.id_more_btn) {
            showPanel(mFuncContainer);
        }
    }

    /** Opens panel (closing the other one and the soft keyboard); null or an open panel closes them. */
    private void showPanel(View panel) {
        // A panel opens only when it is given and not already showing. Tapping the emoji button
        // once opens the grid, tapping it again closes both panels, and null also closes both.
        boolean open = panel != null && panel.getVisibility() != VISIBLE;
        if (open) {
            // The height is held before the keyboard is hidden, because hiding it resizes the
            // window and would change the height being pinned.
            holdContentHeight();
            hideSoftInput();
        }
        mEmojiPanel.setVisibility(open && panel == mEmojiPanel ? VISIBLE : GONE);
        mFuncContainer.setVisibility(open && panel == mFuncContainer ? VISIBLE : GONE);
        if (mScrollBottomListener != null) {
            mScrollBottomListener.scrollBottom();
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /** Keeps the message area at its height for a moment while the soft keyboard gives way to a panel. */
    private void holdContentHeight() {
        // Skipped when a hold is already running, when there is no content view, before the first
        // layout (height 0), or when its params cannot carry a weight.
        if (mHolding || mContentView == null || mContentView.getHeight() == 0
                || !(mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        final int height = lp.height;
        final float weight = lp.weight;
        // With a weighted layout of height 0 and weight 1 measured at 1200 px, the view becomes
        // 1200 px with weight 0 and, after 200 ms, returns to height 0 and weight 1.
        lp.height = mContentView.getHeight();
        lp.weight = 0;
        mContentView.setLayoutParams(lp);
        mHolding = true;
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lp.height = height;
                lp.weight = weight;
                mContentView.setLayoutParams(lp);
                mHolding = false;
            }
        }, 200);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also true for a null Editable.
        boolean empty = TextUtils.isEmpty(s);
        // Send and more share one slot: exactly one of the two is shown.
        mSendBtn.setVisibility(empty ? GONE : VISIBLE);
        mMoreBtn.setVisibility(empty ? VISIBLE : GONE);
    }
}
