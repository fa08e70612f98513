/* Stand-in for the IM demo presentation layer's FriendshipEvent (not available): after init() it
 * forwards the login user's friendship changes to its observers as NotifyCmd (main thread). */
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFriendshipProxyListener;
import com.tencent.TIMUserProfile;

import java.util.List;
import java.util.Observable;

public class FriendshipEvent extends Observable implements TIMFriendshipProxyListener {
    private static FriendshipEvent sInstance;

    /** data: ADD / PROFILE_UPDATE List<TIMUserProfile>, DEL List<String>, ADD_REQ List<TIMFriendFutureItem>. */
    public enum NotifyType {
        ADD, DEL, PROFILE_UPDATE, ADD_REQ
    }

    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private FriendshipEvent() {
    }

    public static synchronized FriendshipEvent getInstance() {
        if (sInstance == null) {
            sInstance = new FriendshipEvent();
        }
        return sInstance;
    }

    /** Starts listening to the SDK's friendship changes. */
    public void init() {
        TIMFriendshipManager.getInstance().setFriendshipProxyListener(this);
    }

    private void send(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }

    @Override
    public void onAddFriends(List<TIMUserProfile> profiles) {
        send(NotifyType.ADD, profiles);
    }

    @Override
    public void onDelFriends(List<String> identifiers) {
        send(NotifyType.DEL, identifiers);
    }

    @Override
    public void onFriendProfileUpdate(List<TIMUserProfile> profiles) {
        send(NotifyType.PROFILE_UPDATE, profiles);
    }

    @Override
    public void onAddFriendReqs(List<TIMFriendFutureItem> requests) {
        send(NotifyType.ADD_REQ, requests);
    }
}
