/*
 * Forwards a single message to a list of peers one after another. run builds a one-to-one
 * ChatPresenter for the first peer and starts the first send. SendMsgManager then reports back
 * through this object, either with a success or failure callback or through finishUnifySendMsg,
 * which hands the built message to the current presenter. Each result advances mTurnIndex and
 * builds a presenter for the next peer; after the last peer, interrupt is called instead. The
 * empty overrides only satisfy the interfaces, and only the send results drive the loop.
 */
package wellanex.tencent_clound_im.threads;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.entities.TCNewMessage;
import wellanex.tencent_clound_im.managers.SendMsgManager;

/**
 * Forwards one message to each peer in turn. The next send starts only after the previous one
 * reports its result, success or failure, through this callback.
 */
public class TurnSendThread extends Thread implements ChatView, SendMsgManager.SendMsgManagerCallBack {
    private Activity mContext;
    private ArrayList<String> mPeers = new ArrayList<>();
    private TCNewMessage mMsg;
    private ChatPresenter mPresenter;
    /**
     * Index into mPeers of the peer currently being sent to; it only grows and never passes size
     * minus one.
     */
    private int mTurnIndex = 0;

    public TurnSendThread(Activity context, TCNewMessage msg, ArrayList<String> peers) {
        mContext = context;
        mMsg = msg;
        mPeers = peers;
        // The returned instance is discarded, so this call is kept only for its side effect.
        MessageEvent.getInstance();

    }

    @Override
    public void run() {
        // An empty peer list sends nothing, and the thread ends at once.
        if (mPeers.size() > 0) {
            mPresenter = new ChatPresenter(this, mPeers.get(0), TIMConversationType.C2C);
            mPresenter.start();
            turnSendMsg();
        }
    }


    @SuppressLint("SwitchIntDef")
    public void turnSendMsg() {
        //注意：这里的回调是走一半啊！【没有结束】
        turnSendMsg(mMsg.getMessageContent().getMessage_type(), this);
    }

    /**
     * The message type picks the send path. Type 0 sends the content as text. Type 4 sends title,
     * description and url as a card with empty text. Types 2, 3 and 6 pass the content to
     * uploadFileToServer with the same type code. Any other type sends nothing, so no callback
     * arrives and the turn stops there.
     */
    public void turnSendMsg(int messagetype, SendMsgManager.SendMsgManagerCallBack callBack) {
        switch (messagetype) {
            case 0://普通本文消息
                SendMsgManager.getInstance().init(mContext).build().sendMessage(mMsg.getMessageContent().getContent(),
                        null, null, null, 0, 0, null, null, null, false, callBack);
                break;

            case 2:
                SendMsgManager.getInstance().init(mContext).build().uploadFileToServer(0, mMsg.getMessageContent().getContent(), 2, null, true, callBack);

                break;
            case 3:
                SendMsgManager.getInstance().init(mContext).build().uploadFileToServer(0, mMsg.getMessageContent().getContent(), 3, null, true, callBack);

                break;
            case 4://名片消息
                SendMsgManager.getInstance().init(mContext).build().
                        sendMessage("", mMsg.getMessageContent().getTitle(), mMsg.getMessageContent().getDescription(), mMsg.getMessageContent().getUrl(),
                                4, 0, null, null, null, false, callBack);
                break;
            case 6:
                SendMsgManager.getInstance().init(mContext).build().uploadFileToServer(0, mMsg.getMessageContent().getContent(), 6, null, true, callBack);

                break;

        }
    }

    @Override
    public void showMessage(TIMMessage msg) {
        // With three peers, the results for index 0 and 1 move on to peers 1 and 2, and the result
        // for index 2 calls interrupt instead of sending again.
        if (mTurnIndex < mPeers.size() - 1) {
            mTurnIndex++;
            // The presenter is replaced before the send, so finishUnifySendMsg hands the next
            // message to the new peer's presenter.
            mPresenter = new ChatPresenter(this, mPeers.get(mTurnIndex), TIMConversationType.C2C);
            turnSendMsg();
        } else {
            interrupt();
        }
    }

    @Override
    public void showMessage(List<TIMMessage> msgs) {

    }

    @Override
    public void clearAllMessage() {

    }

    @Override
    public void onSendMessageSuccess(TIMMessage msg) {
        // Success and failure both go through showMessage, which is the only place the turn
        // advances.
        showMessage(msg);
    }

    /**
     * A failed send moves on to the next peer like a successful one, so the remaining peers still
     * get the message.
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage msg) {
        showMessage(msg);
    }

    @Override
    public void sendText() {

    }

    @Override
    public void sendImage() {

    }

    @Override
    public void sendPhoto() {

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
    public void sendVideo(String savePath) {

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

    @Override
    public void finishPreLoad(TCNewMessage msg) {

    }

    @Override
    public void beforeUnifySendMsg(String currentPath) {

    }

    @Override
    public void finishUnifySendMsg(TIMMessage msg) {
        // Sends the message that SendMsgManager built through the presenter of the peer at
        // mTurnIndex.
        mPresenter.sendMessage(msg);
    }

}
