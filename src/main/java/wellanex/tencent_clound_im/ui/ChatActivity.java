/*
 * Runs a one-to-one chat screen with a single customer. init reads the peer's identifier and names
 * from the intent, and initView wires the input bar. initData builds the adapter over mMessages
 * and mAllFroms, starts a C2C ChatPresenter, and asks ApiClient for the customer's sales accounts.
 * Incoming TIMMessages become rows through toRow. Outgoing ones are added as rows by
 * finishPreLoad, are handed back built to finishUnifySendMsg, and are found again by message id
 * when the presenter reports the result. Row taps, resends, forwarding and pay links reach it
 * through the listener interfaces it implements.
 */
package wellanex.tencent_clound_im.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lqr.recyclerview.LQRRecyclerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.adapters.TalkNewAdapter;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.entities.CollectionMsgModel;
import wellanex.tencent_clound_im.entities.LinksEntity;
import wellanex.tencent_clound_im.entities.LongString;
import wellanex.tencent_clound_im.entities.MessageContent;
import wellanex.tencent_clound_im.entities.SalesMsgEntity;
import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.global.ExtraKeys;
import wellanex.tencent_clound_im.global.RequestCodes;
import wellanex.tencent_clound_im.global.UMConstants;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.interfaces.SendMsgListenerInterface;
import wellanex.tencent_clound_im.interfaces.SendPayLinkInterface;
import wellanex.tencent_clound_im.interfaces.TalkAdapterViewClickInterface;
import wellanex.tencent_clound_im.interfaces.TurnSendInterface;
import wellanex.tencent_clound_im.listeners.SendMsgListener;
import wellanex.tencent_clound_im.listeners.SendPayLinkEvent;
import wellanex.tencent_clound_im.listeners.SendPayLinkListener;
import wellanex.tencent_clound_im.listeners.TurnSendClickEvent;
import wellanex.tencent_clound_im.listeners.TurnSendClickListener;
import wellanex.tencent_clound_im.managers.PublicDialogManager;
import wellanex.tencent_clound_im.services.TurnSendService;
import wellanex.tencent_clound_im.managers.SendMsgManager;
import wellanex.tencent_clound_im.ui.fragments.Func1Fragment;
import wellanex.tencent_clound_im.utils.FileUtil;
import wellanex.tencent_clound_im.utils.FileUtils;
import wellanex.tencent_clound_im.utils.GlideImageLoader;
import wellanex.tencent_clound_im.view.AudioRecordButton;
import wellanex.tencent_clound_im.view.ChatInput;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * 与一个客户的单聊。消息由 ChatPresenter 给出并转成 TCNewMessage 行；发送走 SendMsgManager，
 * 行的发送状态只由 onSendMessageSuccess / onSendMessageFail 改变。
 */
public class ChatActivity extends BaseActivity implements ChatView, SendMsgManager.SendMsgManagerCallBack,
        TalkAdapterViewClickInterface, ApiRequestCallBack<SalesMsgEntity>, SendPayLinkInterface, TurnSendInterface {

    /**
     * Request codes for the image picker and the file chooser. They have to differ from
     * RequestCodes.TAKE_PHOTO and RequestCodes.COLLECTION, which onActivityResult tests in the
     * same chain.
     */
    private static final int IMAGE_CODE = 0x12B;
    private static final int FILE_CODE = 0x12C;
    /**
     * One shared Gson instance parses every message body in toRow.
     */
    private static final Gson GSON = new Gson();

    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_content_view)
    LinearLayout mIdContentView;
    @InjectView(R.id.id_msg_list)
    LQRRecyclerView mIdMsgList;
    @InjectView(R.id.id_chatinput)
    ChatInput mInput;

    /**
     * The peer's IM identifier. It keys the ChatPresenter conversation and the ApiClient query,
     * and it is passed on to the other screens.
     */
    private String mIdentifier;
    private String mNickName;
    private String mRemark;
    private String mFace;
    private String mTention;
    /**
     * The avatar used on own rows. initData reads it from preferences, and it stays null if it was
     * never saved.
     */
    private String mMyFace;
    /**
     * Set from the sales-account answer and by switchWxClick, then handed to the verification
     * dialog.
     */
    private String mCurrentWechat;
    /**
     * The rows mAdapter shows. Every change to this list is followed by a notify call on the
     * adapter.
     */
    private final List<TCNewMessage> mMessages = new ArrayList<>();
    /**
     * onNext clears and refills this list in place. The same list object is the one given to the
     * adapter.
     */
    private final List<SalesMsgEntity> mAllFroms = new ArrayList<>();
    private TalkNewAdapter mAdapter;
    private ChatPresenter mPresenter;
    /**
     * At most one player exists at a time: playSound releases the previous one before creating the
     * next, and onDestroy releases the last one.
     */
    private MediaPlayer mPlayer;
    private SendPayLinkListener mSendPayLinkListener;
    private TurnSendClickListener mTurnSendClickListener;
    /**
     * The row picked for forwarding. It is held until the chosen peers reach turnSend(List), then
     * cleared.
     */
    private TCNewMessage mTurnSendMessage;

    @Override
    public void init() {
        setPageName(ChatActivity.class.getSimpleName());
        Intent intent = getIntent();
        // getStringExtra gives null for any extra the caller left out, so every one of these
        // fields may be null.
        mIdentifier = intent.getStringExtra("identifier");
        mNickName = intent.getStringExtra("nickname");
        mRemark = intent.getStringExtra("remark");
        mFace = intent.getStringExtra("face");
        mTention = intent.getStringExtra("tention");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_chat);
        // Must come after setContentView, because injection looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        mTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mTitleBar.setTitleColor(R.color.white);
        mTitleBar.setNavEnable(true);
        mTitleBar.setNavIcon(MaterialDesignIconic.Icon.gmi_arrow_back);
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }
        });
        setupTitleBar(mTitleBar);
        // Uses the remark, then the nickname, then the identifier, and an empty string counts as
        // missing. For example, an empty remark with a set nickname shows the nickname.
        setTitle(!TextUtils.isEmpty(mRemark) ? mRemark : !TextUtils.isEmpty(mNickName) ? mNickName : mIdentifier);

        mInput.initEmotionKeyboard(this, mIdContentView, new ChatInput.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                scrollToBottom();
            }
        });
        mInput.initBottomFunc(getSupportFragmentManager(), new Func1Fragment.PrepareImgAndFile() {
            @Override
            public void prepareImage(ChatInput bar) {
                // The picker opens only when both the camera check and the storage check return
                // true; otherwise this tap does nothing.
                if (bar.requestCamera(ChatActivity.this) && bar.requestStorage(ChatActivity.this)) {
                    sendImage();
                }
            }

            @Override
            public void prepareFile(ChatInput bar) {
                sendFile();
            }

            @Override
            public void preparePayLink(ChatInput bar) {
                openPayLink();
            }
        }, false).initLinksListener();
        mInput.initAudioFinishRecorder(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // The recording is uploaded as message type 1 with its length in seconds. The null
                // in place of a TIMMessage marks it as a new send, unlike reSendUploaded.
                sendMsgManager().uploadFileToServer(seconds, filePath, 1, null, ChatActivity.this);
            }
        });
        mInput.setChatView(this);
    }

    @Override
    public void initData() {
        mMyFace = getSharedPreferences("user_save_name", MODE_PRIVATE).getString("current_face", null);
        // The adapter exists before the presenter starts, because showMessage and clearAllMessage
        // notify it.
        mAdapter = new TalkNewAdapter(this, mMessages, mAllFroms, null, mIdentifier, this);
        mIdMsgList.setAdapter(mAdapter);
        // C2C is a single-peer conversation keyed by mIdentifier.
        mPresenter = new ChatPresenter(this, mIdentifier, TIMConversationType.C2C);
        mPresenter.start();
        // The answer arrives in onNext.
        new ApiClient().get(SalesMsgEntity.class, mIdentifier, this);
        mSendPayLinkListener = new SendPayLinkListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the start call in initData.
        mPresenter.stop();
        SendPayLinkEvent.getInstance().deleteObserver(mSendPayLinkListener);
        TurnSendClickEvent.getInstance().deleteObserver(mTurnSendClickListener);
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Every send goes through here and gets the manager re-initialised with this activity each
     * time.
     */
    private SendMsgManager sendMsgManager() {
        return SendMsgManager.getInstance().init(this).build();
    }

    private void scrollToBottom() {
        // Skips an empty list, where size - 1 would be -1.
        if (!mMessages.isEmpty()) {
            mIdMsgList.scrollToPosition(mMessages.size() - 1);
        }
    }

    // ---------------- messages in

    /** A stored or pushed message as a row; its body is the JSON SendMsgManager puts in the text element. */
    private TCNewMessage toRow(TIMMessage msg) {
        // The loop overwrites content on each text element, so the last text element wins. Other
        // element kinds are skipped. A message with no text element returns null, and both
        // showMessage methods drop that null.
        MessageContent content = null;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                String text = ((TIMTextElem) elem).getText();
                try {
                    // Text that is not JSON, such as a bare sentence, fails here and lands in the
                    // catch as plain content.
                    content = GSON.fromJson(text, MessageContent.class);
                } catch (JsonSyntaxException e) {
                    content = new MessageContent(); // plain text, not written by this app
                    content.setContent(text);
                }
            }
        }
        if (content == null) {
            return null;
        }
        TCNewMessage row = new TCNewMessage();
        row.setMessageContent(content);
        row.setTimMessage(msg);
        row.setMsgId(msg.getMsgId());
        row.setSelf(msg.isSelf());
        row.setTimestamp(msg.timestamp());
        row.setStatus(msg.status());
        // Own rows take this device's saved face; the other side's rows take the face from the
        // intent.
        row.setHeader(msg.isSelf() ? mMyFace : mFace);
        return row;
    }

    private int findRow(String msgId) {
        // Scans from the end, where recent sends sit, and returns the first match or -1. Rows
        // without a TIMMessage never match.
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            TIMMessage msg = mMessages.get(i).getTimMessage();
            if (msg != null && msg.getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showMessage(TIMMessage message) {
        // own messages already have their row (finishPreLoad); the event echoes them after sending
        if (findRow(message.getMsgId()) >= 0) {
            return;
        }
        // A message with no text element gives null here and is not shown.
        TCNewMessage row = toRow(message);
        if (row != null) {
            mMessages.add(row);
            mAdapter.notifyItemInserted(mMessages.size() - 1);
            scrollToBottom();
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Unlike the single-message form, a batch is appended with no duplicate check. The whole
        // list is then refreshed once.
        for (TIMMessage message : messages) {
            TCNewMessage row = toRow(message);
            if (row != null) {
                mMessages.add(row);
            }
        }
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void clearAllMessage() {
        mMessages.clear();
        mAdapter.notifyDataSetChanged();
    }

    // ---------------- messages out

    @Override
    public void finishPreLoad(TCNewMessage message) {
        // Stamped in seconds, not milliseconds.
        message.setTimestamp(System.currentTimeMillis() / 1000);
        mMessages.add(message);
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        scrollToBottom();
    }

    @Override
    public void beforeUnifySendMsg(String currentPath) {
    }

    @Override
    public void finishUnifySendMsg(TIMMessage msg) {
        // The presenter reports the result to onSendMessageSuccess or onSendMessageFail.
        mPresenter.sendMessage(msg);
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        setSendStatus(message, TIMMessageStatus.SendSucc);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        setSendStatus(message, TIMMessageStatus.SendFail);
    }

    private void setSendStatus(TIMMessage message, TIMMessageStatus status) {
        // The row may already be gone, for example removed for a resend; then only the listeners
        // below hear of it.
        int i = findRow(message.getMsgId());
        if (i >= 0) {
            mMessages.get(i).setStatus(status);
            mAdapter.notifyItemChanged(i);
        }
        // isRea: the open chat has read its conversation
        for (SendMsgListenerInterface listener : new ArrayList<>(SendMsgListener.getsSendMsgListenerInterfaces())) {
            // The loop walks a copy, so a listener that unregisters inside sendAfter cannot break
            // the iteration.
            listener.sendAfter(message.getMsgId(), status == TIMMessageStatus.SendSucc, true);
        }
    }

    @Override
    public void sendText() {
        // Text goes out as type 0, with no title, link or media.
        sendMsgManager().sendMessage(mInput.getText().toString(), null, null, null, 0, 0, null, null, null, false, this);
        // Cleared as soon as the text is handed over, whether or not the send later succeeds.
        mInput.setText("");
    }

    @Override
    public void sendImage() {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setImageLoader(new GlideImageLoader());
        // Multi-select with a camera tile. The chosen items return to onActivityResult under
        // IMAGE_CODE.
        picker.setMultiMode(true);
        picker.setShowCamera(true);
        startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_CODE);
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted; onActivityResult turns the chosen Uri into a path.
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    /**
     * The panel's pay-link action: open the customer's account first, or go straight to the
     * pay-link form. What they send comes back through SendPayLinkEvent.
     */
    private void openPayLink() {
        final PublicDialogManager dialog = PublicDialogManager.getInstance()
                .init(this, R.style.dialog2, R.layout.dialog_dredge_hzaccount_tip).build();
        ((Button) dialog.getChildView(R.id.id_cancel)).setText(R.string.generate_pay_link);
        dialog.addChildViewClickListener(new PublicDialogManager.ChildClickListener() {
            @Override
            public void onChildClick(View view) {
                dialog.cancel();
                // Both buttons close the dialog. The dredge button opens account setup, and the
                // other button, relabelled above, opens the pay-link form.
                Class<?> next = view.getId() == R.id.id_dredge ? DredgeHzAccountActivity.class : GeneratePayLinkActivity.class;
                startActivity(new Intent(ChatActivity.this, next).putExtra("identifier", mIdentifier));
            }
        }, R.id.id_dredge, R.id.id_cancel);
        dialog.show();
    }

    @Override
    public void sendPayLink(LinksEntity.ListsBean listsBean) {
        // A pay link goes out as type 4 with a title, description and url, the same shape that
        // reSendLink and sendCollection build.
        sendMsgManager().sendMessage("", listsBean.getTitle(), listsBean.getDescription(), listsBean.getUrl(), 4, 0L, null, null, null, false, this);
    }

    @Override
    public void sendPayLinkQR(String url) {
        // The QR code is a path to upload as type 2, the type used for picked images, with no
        // duration.
        sendMsgManager().uploadFileToServer(0, url, 2, null, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers with its own result code instead of RESULT_OK, so it is tested before
        // the generic check below. Each picked image is uploaded separately as type 2.
        if (requestCode == IMAGE_CODE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            for (ImageItem image : (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)) {
                sendMsgManager().uploadFileToServer(0, image.path, 2, null, this);
            }
            return;
        }
        // Every other request needs RESULT_OK and data; a cancelled pick returns here.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == FILE_CODE) {
            // A Uri that cannot be mapped to a file path is dropped.
            String path = FileUtil.getFilePath(this, data.getData());
            if (path != null) {
                sendMsgManager().uploadFileToServer(0, path, 3, null, this);
            }
        } else if (requestCode == RequestCodes.TAKE_PHOTO) {
            // The camera screen returns a path and a flag. A true or missing flag means a photo,
            // uploaded as type 2. False means a video, uploaded as type 6 with its duration, which
            // defaults to 0.
            String path = ((LongString) data.getParcelableExtra(ExtraKeys.TAKE_PATH)).string();
            if (data.getBooleanExtra(ExtraKeys.TAKE_PHOTO, true)) {
                sendMsgManager().uploadFileToServer(0, path, 2, null, this);
            } else {
                sendMsgManager().uploadFileToServer(data.getIntExtra(ExtraKeys.TAKE_DURATION, 0), path, 6, null, this);
            }
        } else if (requestCode == RequestCodes.COLLECTION) {
            sendCollection((CollectionMsgModel.MessageContent) data.getParcelableExtra(CollectionActivity.EXTRAS_COLLECTION_MESSAGECONTENT));
        }
    }

    /** A collected message goes out as it was: its media are already uploaded, so no upload again. */
    private void sendCollection(CollectionMsgModel.MessageContent content) {
        if (content == null) {
            return;
        }
        // Type 0 goes out again as text and type 4 as a link. Any other type is treated as media,
        // and its stored content goes where a file path would.
        int type = content.getMessage_type();
        if (type == 0) {
            sendMsgManager().sendMessage(content.getContent(), null, null, null, 0, 0L, null, null, null, false, this);
        } else if (type == 4) {
            sendMsgManager().sendMessage("", content.getTitle(), content.getDescription(), content.getUrl(), 4, 0L, null, null, null, false, this);
        } else {
            sendMsgManager().uploadFileToServer(0, content.getContent(), type, null, true, this);
        }
    }

    // ---------------- rows (TalkAdapterViewClickInterface)

    private void removeRow(TCNewMessage item) {
        // Found through equals. At -1 the row is already gone and nothing is notified.
        int i = mMessages.indexOf(item);
        if (i >= 0) {
            mMessages.remove(i);
            mAdapter.notifyItemRemoved(i);
        }
    }

    /** A resent message goes back to the bottom: SendMsgManager hands its row in again through finishPreLoad. */
    @Override
    public void reSendText(View v) {
        // Resend and link views carry their row as the tag, while playSound's view carries the row
        // index instead.
        TCNewMessage item = (TCNewMessage) v.getTag();
        // The row is removed before the send, so the list never holds it twice.
        removeRow(item);
        sendMsgManager().sendMessage(item.getMessageContent().getContent(), null, null, null, 0, 0L, null, item, item.getTimMessage(), true, this);
    }

    @Override
    public void reSendLink(View v) {
        TCNewMessage item = (TCNewMessage) v.getTag();
        MessageContent c = item.getMessageContent();
        removeRow(item);
        sendMsgManager().sendMessage("", c.getTitle(), c.getDescription(), c.getUrl(), 4, 0L, null, item, item.getTimMessage(), true, this);
    }

    @Override
    public void reSendImage(View v) {
        reSendUploaded((TCNewMessage) v.getTag());
    }

    @Override
    public void reSendVoice(View v) {
        reSendUploaded((TCNewMessage) v.getTag());
    }

    /** The file was uploaded before the send failed: its message is sent again as it is. */
    private void reSendUploaded(TCNewMessage item) {
        MessageContent c = item.getMessageContent();
        removeRow(item);
        // The stored duration, content and original type are reused, so a voice is resent as a
        // voice and an image as an image.
        sendMsgManager().uploadFileToServer(c.getDuration(), c.getContent(), c.getMessage_type(), item.getTimMessage(), true, this);
    }

    @Override
    public void playSound(View v) {
        // Here the tag is an Integer index into mMessages.
        MessageContent c = mMessages.get((Integer) v.getTag()).getMessageContent();
        // own voice: the recorded file; received: the downloaded file (or the URL)
        String path = FileUtils.fileExists(c.getCurrentPath()) ? c.getCurrentPath() : c.getContent();
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync keeps a remote URL from blocking the UI thread; playback starts in
            // onPrepared.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Reached when the data source cannot be set or preparing cannot begin.
            Toast.makeText(this, getString(R.string.play_voice_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void playVideo(String url) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("path", url);
        startActivity(intent);
    }

    @Override
    public void linkClick(View v) {
        Intent intent = new Intent(this, OnlyWebViewActivity.class);
        intent.putExtra("url", ((TCNewMessage) v.getTag()).getMessageContent().getUrl());
        startActivity(intent);
    }

    /** The peer's avatar opens the customer's profile. */
    @Override
    public void headClick(View v) {
        Intent intent = new Intent(this, FriendShipActivity.class);
        intent.putExtra("identifier", mIdentifier);
        intent.putExtra("face", mFace);
        intent.putExtra("remark", mRemark);
        intent.putExtra("nickname", mNickName);
        intent.putExtra("tention", mTention);
        startActivity(intent);
    }

    /** The "apply" link of a friend-request row opens the verification dialog. */
    @Override
    public void verificationClick(View v) {
        Intent intent = new Intent(this, VerficationDialogActivity.class);
        // Null until the sales answer arrives or a WeChat is switched.
        intent.putExtra("wechat", mCurrentWechat);
        intent.putExtra("customer_username", mIdentifier);
        startActivity(intent);
    }

    @Override
    public void switchWxClick(String title, View v) {
        // Rows depend on the adapter's current WeChat, so every row is redrawn.
        mCurrentWechat = title;
        mAdapter.setCurrentWechat(title);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLongClick(View v, final TCNewMessage tcNewMessage) {
        new AlertDialog.Builder(this).setItems(R.array.chat_long_click, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is never read, so every item in the menu forwards the message.
                turnSend(tcNewMessage);
            }
        }).show();
    }

    /** Forwarding: ChoiceToTurnSendActivity picks the peers, which come back through TurnSendClickEvent. */
    private void turnSend(TCNewMessage message) {
        MobclickAgent.onEvent(this, UMConstants.TURNSEND_EVENT);
        mTurnSendMessage = message;
        // Created once, on the first forward, and reused after that.
        if (mTurnSendClickListener == null) {
            mTurnSendClickListener = new TurnSendClickListener(this);
        }
        startActivity(new Intent(this, ChoiceToTurnSendActivity.class));
    }

    /** The chosen peers: TurnSendService sends them the held message one after another. */
    @Override
    public void turnSend(List<String> data) {
        // Null means nothing is pending. Clearing after starting the service makes a second answer
        // do nothing.
        if (mTurnSendMessage != null) {
            TurnSendService.start(this, mTurnSendMessage, data);
            mTurnSendMessage = null;
        }
    }

    // ---------------- sales accounts of the customer

    @Override
    public void onNext(int errorcode, SalesMsgEntity data) {
        // Replaces the account list, and a null all_sales leaves it empty. The customer's current
        // WeChat then becomes the adapter's choice, and every row is redrawn.
        mAllFroms.clear();
        if (data.getAll_sales() != null) {
            mAllFroms.addAll(data.getAll_sales());
        }
        mCurrentWechat = data.getWeixin();
        mAdapter.setCurrentWechat(mCurrentWechat);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onApiStart() {
    }

    @Override
    public void onError(Throwable e, int errorcode, String errormsg) {
    }

    @Override
    public void onCompleted() {
    }

    // ---------------- the rest of ChatView

    @Override
    public void sendPhoto() {
    }

    /**
     * These ChatView hooks stay empty. Voice goes through AudioRecordButton and video through the
     * TAKE_PHOTO result instead.
     */
    @Override
    public void startSendVoice() {
    }

    @Override
    public void endSendVoice() {
    }

    @Override
    public void sendVideo(String fileName) {
    }

    @Override
    public void cancelSendVoice() {
    }

    @Override
    public void sending() {
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
    }
}
