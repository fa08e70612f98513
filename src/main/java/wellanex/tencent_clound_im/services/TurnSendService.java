/*
 * Each start initializes the IM SDK and logs in with the identifier and usersig saved in
 * "user_save_name". After login succeeds, a SendThread creates a C2C ChatPresenter for the first
 * peer and builds the message by type through SendMsgManager. SendMsgManager hands the built
 * TIMMessage to finishUnifySendMsg, which records it in sending and passes it to the presenter.
 * The send result then drives onSendMessageSuccess or onSendMessageFail, which start the next
 * peer. The fields presenter, peers, peerIndex, sending and message are shared by the login
 * callback, the send thread and those result callbacks. The other ChatView and SendMsgManager
 * callbacks do nothing.
 */
package wellanex.tencent_clound_im.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMLogLevel;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.managers.SendMsgManager;

/**
 * Forwards one message to a list of peers, one after another. It logs in, sends to peers[0], moves
 * to the next peer after each send, whether it succeeded or failed, and stops itself after the
 * last one.
 */
public class TurnSendService extends Service implements ChatView, SendMsgManager.SendMsgManagerCallBack {
    /**
     * Presenter for the current peer; it is stopped before it is replaced for the next peer or by
     * a new start.
     */
    private ChatPresenter presenter;
    private Thread sendThread = null;
    private ArrayList<String> peers = new ArrayList<String>();
    /**
     * Position in peers of the current recipient; only onSendMessageSuccess advances it.
     */
    private int peerIndex = 0;
    /** The message sent to the current peer; results of any other send belong to a replaced run. */
    private TIMMessage sending;
    private static final String TAG = TurnSendService.class.getSimpleName();
    public TurnSendService() {
    }

    /**
     * Forwards msg to peers: starts this service with the extras onStartCommand reads ("peers" as
     * an ArrayList, "msg" as the Parcelable). The chat screen calls it from its TurnSendInterface.
     */
    public static void start(Context context, TCNewMessage msg, List<String> peers) {
        // The list is copied into an ArrayList because putStringArrayListExtra only accepts
        // ArrayList.
        Intent intent = new Intent(context, TurnSendService.class);
        intent.putStringArrayListExtra("peers", new ArrayList<>(peers));
        // The cast throws ClassCastException unless the TCNewMessage instance is Parcelable.
        intent.putExtra("msg", (Parcelable) msg);
        context.startService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Message being forwarded; it is set only when a non-null intent arrives and is read by
     * sendByMessageType.
     */
    private TCNewMessage message;
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // Falls back to the DEBUG ordinal when no level has been saved.
        int logLevel = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal()); //      获取SDK Log等级,默认：DEBUG

        InitBusiness.start(getApplicationContext(), logLevel);
        TlsBusiness.init(getApplicationContext());           //    TlsBusiness初始化
        //    选择刷新机制
        RefreshEvent.getInstance();
        //    初始化好友关系链数据源
        FriendshipEvent.getInstance().init();
        SharedPreferences settings = getSharedPreferences("user_save_name", MODE_PRIVATE);

        String identifier = settings.getString("identifier", null);
        String usersig = settings.getString("usersig", null);

        // Nothing is sent until login succeeds; on a login error only a log line is written, and
        // the service is not stopped.
        LoginBusiness.loginIm(identifier, usersig, new TIMCallBack() {//登录
            @Override
            public void onError(int code, String desc) {             //登录错误
                Log.e("login error", code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("login", "login succes");

                MessageEvent.getInstance();
                if (intent != null) {
                    Log.e(TAG, "TurnSendService onStartCommand:" + intent.getAction() + " " + intent.getType());
                    // Replaces any peer list left over from an earlier start and begins again
                    // with its first peer; the earlier run's presenter stops and its pending
                    // result is ignored.
                    if (presenter != null) {
                        presenter.stop();
                    }
                    sending = null;
                    peers.clear();
                    peerIndex = 0;
                    // The new list fully replaces the old one, so two quick starts forward only
                    // the second message to the second peer list.
                    peers.addAll(intent.getStringArrayListExtra("peers"));
                    message = intent.getParcelableExtra("msg");
                } else {
                    Log.e(TAG, "TurnSendService onStartCommand intent is null");
                }

                if(sendThread != null){
                    sendThread.interrupt();
                }
                // The thread only starts the first peer; every later peer is started from the
                // result callbacks.
                sendThread = new SendThread(TurnSendService.this);
                sendThread.start();
            }
        });
        // With START_STICKY the system may call this again with a null intent; if the process was
        // restarted, peers is empty and SendThread sends nothing.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMessage(TIMMessage message) {

    }

    @Override
    public void showMessage(List<TIMMessage> messages) {

    }

    @Override
    public void clearAllMessage() {

    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Results for any message other than the tracked one are ignored, such as a late result
        // from a run that a newer start has replaced.
        if (sending == null || !sending.getMsgId().equals(message.getMsgId())) {
            return;
        }
        // The finished peer's presenter stops listening, so it no longer marks that chat read.
        presenter.stop();
        // 还有下一个接收者时继续发送
        if (peerIndex + 1 < peers.size()) {
            peerIndex++;
            presenter = new ChatPresenter(TurnSendService.this, peers.get(peerIndex), TIMConversationType.C2C);
            presenter.start();
            sendByMessageType();
        } else {
            stopSelf();
        }
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // A failure is only logged and then handled exactly like a success, so the run still
        // advances.
        Log.e("运行run", code + " " + desc);
        // 发送失败也继续发给下一个接收者, 最后一个之后停止服务
        onSendMessageSuccess(message);
    }

    @Override
    public void sendImage() {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void sendText() {

    }

    @Override
    public void sendFile() {

    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void sendVideo(String filePath) {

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

    @SuppressLint("SwitchIntDef")
    private void sendByMessageType(){
        // Types 2, 3 and 6 pass their content to uploadFileToServer with the same type number; any
        // unlisted type sends nothing, so no result arrives and the run does not move past this
        // peer.
        switch (message.getMessageContent().getMessage_type()) {
            case 0:

                // Each branch builds a fresh sender whose callbacks come back to this service.
                SendMsgManager.getInstance().init(this)
                        .build()
                        .sendMessage(message.getMessageContent().getContent(), null, null,
                                null, 0, 0L, null, null, null,
                                false, this);
                break;
            case 2:
                SendMsgManager.getInstance().init(this)
                        .build()
                        .uploadFileToServer(0.0f, message.getMessageContent().getContent(), 2, null, true,  this);
                break;
            case 3:
                SendMsgManager.getInstance().init(this)
                        .build()
                        .uploadFileToServer(0.0f, message.getMessageContent().getContent(), 3, null, true,  this);
                break;

            case 4:

                SendMsgManager.getInstance().init(this)
                        .build()
                        .sendMessage("", message.getMessageContent().getTitle(), message.getMessageContent().getDescription(),
                                message.getMessageContent().getUrl(), 4, 0L, null, null, null,
                                false, this);
                break;
                case 6:

                SendMsgManager.getInstance().init(this)
                        .build()
                        .uploadFileToServer(0.0f, message.getMessageContent().getContent(), 6, null, true,  this);
                break;
            default:
                break;
        }
    }

    @Override
    public void finishPreLoad(TCNewMessage message) {

    }

    @Override
    public void beforeUnifySendMsg(String filePath) {

    }

    @Override
    public void finishUnifySendMsg(TIMMessage msg) {
        // sending is set before the send starts, so its result is recognized even if it is
        // delivered at once.
        sending = msg;
        presenter.sendMessage(msg);

    }

    private class SendThread extends Thread {
        private ChatView chatView;

        SendThread(ChatView chatView) {
            this.chatView = chatView;
        }

        @Override
        public void run() {
            // An empty peer list creates no presenter, and the service stays running.
            if (peers.size() > 0) {
                presenter = new ChatPresenter(chatView,
                        peers.get(0), TIMConversationType.C2C);

                presenter.start();
                sendByMessageType();
            }
        }
    }
}
