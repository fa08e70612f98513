/* Stand-in for the IM demo presentation layer's ChatPresenter (not available): one conversation's
 * messages into a ChatView, and sending through it. */
package com.tencent.qcloud.presentation.presenter;

import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Loads the last 20 messages of one conversation, reverses them to oldest first for the view and
 * marks them read. While started, it also shows each new MessageEvent message whose conversation
 * type and peer match, and passes send results to the view.
 */
public class ChatPresenter implements Observer {
    private static final String TAG = "ChatPresenter";
    private static final int LAST_MESSAGE_NUM = 20;
    private final ChatView mView;
    private final TIMConversation mConversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        mView = view;
        mConversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /** Listens for this conversation's new messages and shows the recent ones (oldest first). */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        mConversation.getLastMsgs(LAST_MESSAGE_NUM, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "get messages failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                List<TIMMessage> oldestFirst = new ArrayList<>(msgs);
                Collections.reverse(oldestFirst);
                mView.showMessage(oldestFirst);
                mConversation.setReadMessage();
            }
        });
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    public void sendMessage(final TIMMessage message) {
        mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                mView.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                mView.onSendMessageSuccess(msg);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        TIMConversation c = msg.getConversation();
        if (c != null && c.getType() == mConversation.getType() && c.getPeer().equals(mConversation.getPeer())) {
            mView.showMessage(msg);
            mConversation.setReadMessage();
        }
    }
}
