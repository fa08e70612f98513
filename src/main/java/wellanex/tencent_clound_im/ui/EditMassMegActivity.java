/*
 * Screen for writing one message and sending it to many contacts at once. The peer identifiers
 * arrive in the "peers" intent extra as a space-separated string and are listed below by display
 * name. Typed text goes straight to sendToService. A picked image or file is first uploaded
 * through SendMsgManager, and the back() callback then forwards the result. An item chosen from
 * the collection sends its stored content. Each request carries the full peer list. A response
 * with a true status logs an analytics event, sets result 9 and closes the screen.
 */
package wellanex.tencent_clound_im.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lqr.emoji.MoonUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.base.BaseActivity;
import wellanex.tencent_clound_im.db.entities.Contacts;
import wellanex.tencent_clound_im.entities.CollectionMsgModel;
import wellanex.tencent_clound_im.entities.MassEntity;
import wellanex.tencent_clound_im.entities.MassStatusEntity;
import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.global.RequestCodes;
import wellanex.tencent_clound_im.interfaces.ApiRequestCallBack;
import wellanex.tencent_clound_im.managers.Global;
import wellanex.tencent_clound_im.managers.GreenDaoManager;
import wellanex.tencent_clound_im.managers.SendMsgManager;
import wellanex.tencent_clound_im.ui.fragments.Func1Fragment;
import wellanex.tencent_clound_im.utils.FileUtil;
import wellanex.tencent_clound_im.utils.GlideImageLoader;
import wellanex.tencent_clound_im.utils.UIUtils;
import wellanex.tencent_clound_im.view.AudioRecordButton;
import wellanex.tencent_clound_im.view.ChatInput;
import wellanex.tencent_clound_im.view.TitleBar;

/**
 * Implements ChatView so that ChatInput can call sendText and sendFile on this screen. Most other
 * ChatView callbacks are left empty because there is no message list here.
 */
@SuppressWarnings("ALL")
public class EditMassMegActivity extends BaseActivity implements ChatView, SendMsgManager.SendMsgManagerCallBack,
        SendMsgManager.UploadFileBack {

    @InjectView(R.id.titlebar)
    TitleBar mTitleBar;
    @InjectView(R.id.id_chatinput)
    ChatInput mInput;
    @InjectView(R.id.id_content_view)
    LinearLayout mIdContentView;
    @InjectView(R.id.id_size_fri)
    TextView mIdSizeFri;
    @InjectView(R.id.id_mass_person)
    TextView mIdMassPerson;

    /**
     * Recipient identifiers, filled once in initData in the order given by the intent. The same
     * list is sent as the getters of every mass request.
     */
    private List<String> mPeers = new ArrayList<>();
    /**
     * Request code for the system content picker. It is kept apart from 100, which the image
     * picker uses, and from RequestCodes.COLLECTION, so that onActivityResult can tell the three
     * results apart.
     */
    private static final int FILE_CODE = 0x12C;
    private static final int POINTSDATALIMIT = 30;

    private ChatPresenter presenter;
    private String mText;


    @Override
    public void init() {
        setPageName(EditMassMegActivity.class.getSimpleName());

    }

    /**
     * ButterKnife.inject has to come after setContentView, because the annotated views are looked
     * up in the content view that call installs.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setCompatInputMode();
        setContentView(R.layout.activity_edit_mass_msg);
        ButterKnife.inject(this);
        // The getColor overload that takes a Theme exists from API 23 (M). Older devices fall back
        // to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
        } else {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        setTitle(getString(R.string.mass_tip));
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


        // The emotion keyboard is anchored to the content layout. The scroll-to-bottom callback
        // stays empty because this screen shows no message list to scroll.
        mInput.initEmotionKeyboard(this, mIdContentView, new ChatInput.ScrollBottomListener() {
            @Override
            public void scrollBottom() {

            }
        });
        mInput.initBottomFunc(getSupportFragmentManager(), new Func1Fragment.PrepareImgAndFile() {

            @Override
            public void prepareImage(ChatInput bar) {

                // The picker opens only when both the camera and the storage checks return true.
                // Otherwise this tap does nothing.
                if (bar.requestCamera(EditMassMegActivity.this) && bar.requestStorage(EditMassMegActivity.this)) {
                    mImagePicker = ImagePicker.getInstance();
                    mImagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                    mImagePicker.setMultiMode(false);
                    mImagePicker.setShowCamera(true);                      //显示拍照按钮
                    mImagePicker.setCrop(true);                           //允许裁剪（单选才有效）
                    mImagePicker.setSaveRectangle(true);                  //是否按矩形区域保存
                    mImagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
                    mImagePicker.setFocusWidth(500);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                    mImagePicker.setFocusHeight(500);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
                    mImagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
                    mImagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

                    Intent intent = new Intent(EditMassMegActivity.this, ImageGridActivity.class);
                    // Passes the previous selection back to the picker. This is null before the
                    // first pick.
                    intent.putExtra("IMAGES", mImages);
                    // This request code is matched in onActivityResult together with
                    // ImagePicker.RESULT_CODE_ITEMS.
                    startActivityForResult(intent, 100);
                }

            }

            @Override
            public void prepareFile(ChatInput bar) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, FILE_CODE);
            }

            @Override
            public void preparePayLink(ChatInput bar) {
                // Pay links are not handled on this screen; a short toast is shown instead.
                Toast.makeText(EditMassMegActivity.this, getString(R.string.to_be_continue), Toast.LENGTH_SHORT).show();
            }
        }, true).initLinksListener();
        // The finish callback is empty, so recorded audio is not sent from here.
        mInput.initAudioFinishRecorder(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {

            }
        });
        // Registers this activity so that the input bar's send actions reach sendText and
        // sendFile.
        mInput.setChatView(this);
    }


    /**
     * Goes through mHandle, whose callback runs on the looper it was created on. That is the
     * activity's main thread, so the HUD is shown there.
     */
    private void showHudSendMsg() {
        Message message = new Message();
        message.what = 0X2;
        mHandle.sendMessage(message);
    }

    /**
     * Sends the text as message type 0. The input is cleared right away, before the request to the
     * server completes.
     */
    @Override
    public void sendText() {
        sendToService(0, mInput.getText().toString());
        mInput.setText("");
    }

    private int mPeersSize;
    private int mCurrentPeersSize;
    private int mTime; //循环次数

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra holds peer identifiers separated by spaces. trim only removes spaces at the
        // ends, so " a b " becomes ["a", "b"].
        String peersStr = getIntent().getStringExtra("peers");
        Log.e("群发", peersStr);
        String[] peersArr = peersStr.trim().split(" ");
        Collections.addAll(mPeers, peersArr);
        mPeersSize = mPeers.size();
        mCurrentPeersSize = mPeersSize;
        mTime = (int) Math.ceil(mPeers.size() / POINTSDATALIMIT);
        // The recipient count is filled into the string resource's format argument.
        mIdSizeFri.setText(getString(R.string.mass_send_fri_size, mPeers.size()));


        // Lets a long list of names scroll inside the TextView.
        mIdMassPerson.setMovementMethod(ScrollingMovementMethod.getInstance());
        for (int i = 0; i < mPeers.size(); i++) {
            // Each peer is looked up in the local contacts table by its peer column to find a name
            // to show.
            Contacts user = GreenDaoManager.getInstance(EditMassMegActivity.this).queryRawOne("where peer=?", mPeers.get(i));

            // Name choice: a non-empty remark comes first, then a non-empty nickname, then the raw
            // peer id. For example, remark "" and nickname "Ann" give "Ann".
            mIdMassPerson.append(user.getRemark() == null || user.getRemark().equals("") ? (TextUtils.isEmpty(user.getNickName()) ?
                    user.getPeer() : user.getNickName()) : user.getRemark());
            // A full-width comma goes between names, but not after the last one.
            if (i != mPeers.size() -1){
                mIdMassPerson.append("，");
            }
        }

        // Runs the joined text through MoonUtils again so that emoji and @ tags in names are
        // rendered.
        MoonUtils.identifyFaceExpressionAndATags(UIUtils.getContext(), mIdMassPerson, mIdMassPerson.getText().toString(), 0);

    }


    @Override
    public void initListener() {

    }


    private Intent mData;

    /**
     * Handles three results: images from the picker (request 100), a file from the system picker
     * (FILE_CODE), and an item from the collection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The image picker reports success with its own result code, not RESULT_OK, so that code
        // is checked before the request code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                mImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                sendImageToFris();
            }
        } else if (requestCode == FILE_CODE) {

            if (resultCode == RESULT_OK) {
                String filePath = FileUtil.getFilePath(this, data.getData());
                Log.e("刷新了", filePath);
                // Kept because sendFileToFris reads the chosen Uri from this field rather than
                // taking a parameter.
                mData = data;
                this.sendFileToFris();
            }
        }
        else if (requestCode == RequestCodes.COLLECTION && resultCode == RESULT_OK) {
            // The bean supplies the item type, and the parcelable content supplies the text or URL
            // to send.
            mDataBean = data.getExtras().getParcelable(CollectionActivity.EXTRAS_SEND_COLLECTION);
            mMessageContent = data.getExtras().getParcelable(CollectionActivity.EXTRAS_COLLECTION_MESSAGECONTENT);
            assert mDataBean != null;
            int type = mDataBean.getType();
            // Nothing is sent when the collection item has no content. Type 0 text is placed in
            // the input for the user to send, while types 2 and 3 send the stored URL.
            if (mMessageContent != null) {
                switch (type) {
                    case 0:
                        mInput.setText(mMessageContent.getContent());
                        break;
                    case 2:
                        sendCollectedImageToFris();
                        break;
                    case 3:
                        sendCollectedFileToFris();
                        break;
                }
            }
        }

    }

    private ImagePicker mImagePicker;
    private ArrayList<ImageItem> mImages;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * This screen has no message list, so the ChatView display callbacks have nothing to show.
     */
    @Override
    public void showMessage(final TIMMessage message) {

    }

    @Override
    public void showMessage(final List<TIMMessage> messages) {

    }

    @Override
    public void clearAllMessage() {

    }

    /**
     * Success of a mass send is handled in sendToService's onNext instead.
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {


    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // A failed upload is reported here.
        Toast.makeText(EditMassMegActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each selected image is uploaded on its own as type 2, with this activity as the callback.
     * Each upload that reports through back() then starts its own mass request, so two images lead
     * to two requests.
     */
    private void sendImageToFris() {
        for (ImageItem img : mImages) {
            SendMsgManager.getInstance().init(this).build().uploadFileToServer(img.path, 2, this);
        }
    }

    /**
     * Set only from a collection result in onActivityResult.
     */
    private CollectionMsgModel.DataBean mDataBean;

    // A collected image or file is already on the server: its content is the URL, sent as it is.
    private void sendCollectedImageToFris() {
        back(2, mMessageContent.getContent());
    }

    private CollectionMsgModel.MessageContent mMessageContent;

    private void sendCollectedFileToFris() {
        back(3, mMessageContent.getContent());
    }

    /**
     * Depends on mData having been set by the FILE_CODE branch of onActivityResult. The file's
     * path is resolved again here before it is uploaded as type 3.
     */
    private void sendFileToFris() {
        SendMsgManager.getInstance().init(this).build().uploadFileToServer(FileUtil.getFilePath(this, mData.getData()),
                3, this);
    }

    /**
     * Images are sent through the prepareImage picker path instead, so these two callbacks stay
     * empty.
     */
    @Override
    public void sendImage() {

    }

    @Override
    public void sendPhoto() {

    }

    /**
     * Opens the same content picker as prepareFile, and its result arrives under FILE_CODE.
     */
    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);

    }

    /**
     * Voice, video and sending-state callbacks have no use in a mass send and are left empty.
     */
    @Override
    public void startSendVoice() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void sendVideo(String videoPath) {

    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void sending() {

    }


    /**
     * Drafts are not kept on this screen.
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {

    }


    @Override
    public void finishPreLoad(TCNewMessage message) {


    }

    @Override
    public void beforeUnifySendMsg(String msg) {

    }

    @Override
    public void finishUnifySendMsg(TIMMessage message) {
    }

    /**
     * Type codes used by the callers: 0 is text, 2 is an image URL and 3 is a file URL. The sender
     * is the logged-in user's identifier, and the getters field carries every recipient in mPeers.
     */
    private void sendToService(final int type, String param) {
        ApiClient client = new ApiClient();
        MassEntity entity = new MassEntity();
        entity.setContent(param);
        entity.setMessage_type(type);
        entity.setSender(Global.getGlobal().getUser().getIdentifier());
        entity.setGetters(mPeers);
        client.request(MassStatusEntity.class, entity, new ApiRequestCallBack<MassStatusEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e, int errorCode, String msg) {
                // A failed request leaves the screen open after the toast, so the user can try
                // again.
                Toast.makeText(EditMassMegActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApiStart() {

            }

            @Override
            public void onNext(int errorCode, MassStatusEntity data) {
                // 群发事件
                Map<String, String> map = new HashMap<>();
                // The analytics event records how many recipients the message had, as a string
                // value.
                map.put("massnum", String.valueOf(mPeers.size()));
                MobclickAgent.onEvent(EditMassMegActivity.this, "mass_event", map);

                // When status is false, nothing further happens and the screen stays open.
                if (data.isStatus()) {

                    Toast.makeText(EditMassMegActivity.this, getString(R.string.mass_sended), Toast.LENGTH_SHORT).show();
                    // Result code 9 tells the calling screen that the mass send was accepted.
                    setResult(9);
                    finish();
                }
            }
        });
    }

    /**
     * Upload callback from SendMsgManager and the collection paths. It forwards the content type
     * and the uploaded content straight to the mass-send request.
     */
    @Override
    public void back(int contentType, String resultContent) {
        sendToService(contentType, resultContent);
    }


    private int mSuccessCount;
    private boolean mSendText, mSendImage, mSendFile;
    private boolean mSendImage2, mSendFile2;

    private List<String> mListPage;


    /**
     * The HUD is built on the first call and then reused on later ones.
     */
    private void showHud() {
        if (mHud == null) {
            mHud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        mHud.show();
    }

    private KProgressHUD mHud;

    /**
     * Message codes: 0x1 clears the input, 0X2 shows the HUD and 0x0 hides it. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1:
                    mInput.setText("");
                    break;
                case 0X2:
                    showHud();
                    break;
                case 0x0:
                    closeHud();
                    break;
            }
            return false;
        }
    });
    /**
     * Does nothing when the HUD was never created.
     */
    private void closeHud() {
        if (mHud != null) {
            mHud.dismiss();
        }
    }
}
