/* Stand-in for the cloud IM SDK's TIMMessage (SDK not available): a message with its elements; once
 * stored (sent or received) it knows its owner's conversation, sender, time and status. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong sSeq = new AtomicLong();

    private final String mMsgId;
    private final List<TIMElem> mElems;
    // Set when stored: whose copy this is and the other party.
    String mOwner;
    String mPeer;
    String mSender;
    boolean mSelf = true;
    long mTime = System.currentTimeMillis() / 1000;
    long mOrder; // store order, breaks ties between equal timestamps
    volatile TIMMessageStatus mStatus = TIMMessageStatus.Sending;

    public TIMMessage() {
        this(System.currentTimeMillis() + "-" + sSeq.incrementAndGet(), new ArrayList<TIMElem>());
    }

    private TIMMessage(String msgId, List<TIMElem> elems) {
        mMsgId = msgId;
        mElems = elems;
    }

    /** Returns 0 on success, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        synchronized (mElems) {
            mElems.add(elem);
        }
        return 0;
    }

    public int getElementCount() {
        synchronized (mElems) {
            return mElems.size();
        }
    }

    public TIMElem getElement(int i) {
        synchronized (mElems) {
            return i >= 0 && i < mElems.size() ? mElems.get(i) : null;
        }
    }

    public String getMsgId() {
        return mMsgId;
    }

    public boolean isSelf() {
        return mSelf;
    }

    /** Unix seconds. */
    public long timestamp() {
        return mTime;
    }

    public String getSender() {
        if (mSender == null && mSelf) {
            return TIMManager.getInstance().getLoginUser();
        }
        return mSender;
    }

    public TIMMessageStatus status() {
        return mStatus;
    }

    /** The conversation this message is stored in; null before it is sent. */
    public TIMConversation getConversation() {
        return mPeer == null ? null : new TIMConversation(mOwner, TIMConversationType.C2C, mPeer);
    }

    /** The receiver's copy: same id and elements, seen from the other side. */
    TIMMessage copyFor(String owner, String peer) {
        TIMMessage m;
        synchronized (mElems) {
            m = new TIMMessage(mMsgId, new ArrayList<>(mElems));
        }
        m.mOwner = owner;
        m.mPeer = peer;
        m.mSender = mSender;
        m.mSelf = false;
        m.mTime = mTime;
        m.mStatus = TIMMessageStatus.SendSucc;
        return m;
    }
}
