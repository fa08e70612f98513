/* Stand-in for the IM demo presentation layer's MessageEvent (not available): observers get each new
 * TIMMessage, sent or received, of the login user's conversations (main thread). */
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

public class MessageEvent extends Observable implements TIMMessageListener {
    private static MessageEvent sInstance;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageEvent getInstance() {
        if (sInstance == null) {
            sInstance = new MessageEvent();
        }
        return sInstance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage m : msgs) {
            setChanged();
            notifyObservers(m);
        }
        return false;
    }
}
