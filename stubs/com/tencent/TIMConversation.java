/* Stand-in for the cloud IM SDK's TIMConversation (SDK not available): a handle on one C2C
 * conversation of one user in the in-process store (TIMServer). */
package com.tencent;

import java.util.List;

public class TIMConversation {
    private final String mOwner;
    private final TIMConversationType mType;
    private final String mPeer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        mOwner = owner;
        mType = type;
        mPeer = peer;
    }

    public String getPeer() {
        return mPeer;
    }

    public TIMConversationType getType() {
        return mType;
    }

    String getOwner() {
        return mOwner;
    }

    public long getUnreadMessageNum() {
        return TIMServer.get().unread(mOwner, mPeer);
    }

    /** Marks every message of this conversation read. */
    public void setReadMessage() {
        TIMServer.get().markRead(mOwner, mPeer);
    }

    /** The newest count messages, newest first. */
    public void getLastMsgs(final int count, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> list = mOwner == null ? null : TIMServer.get().lastMsgs(mOwner, mPeer, count);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (list == null) {
                    cb.onError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    cb.onSuccess(list);
                }
            }
        });
    }

    /** Stores the message in both parties' conversations and reports it sent (see TIMServer.send). */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMServer.get().send(this, msg, cb);
    }
}
