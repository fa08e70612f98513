/* Stand-in for the cloud IM SDK's TIMFriendshipManager (SDK not available): own profile, friends and
 * friend requests of the login user, from the in-process store (TIMServer). Main-thread callbacks. */
package com.tencent;

import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager sInstance = new TIMFriendshipManager();
    private volatile TIMFriendshipProxyListener mListener;

    public static TIMFriendshipManager getInstance() {
        return sInstance;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        TIMServer s = TIMServer.get();
        String me = s.loginUser();
        deliver(cb, me == null ? null : s.profile(me, null));
    }

    /** Profiles of the login user's friends (remark and custom fields from the friend records). */
    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMServer s = TIMServer.get();
        String me = s.loginUser();
        deliver(cb, me == null ? null : s.friends(me));
    }

    /** Pending requests to the login user. */
    public void getFutureFriends(TIMValueCallBack<List<TIMFriendFutureItem>> cb) {
        TIMServer s = TIMServer.get();
        String me = s.loginUser();
        deliver(cb, me == null ? null : s.requestsTo(me));
    }

    /** Accepts the pending request from identifier to the login user; both become friends. */
    public void acceptFriendRequest(final String identifier, final TIMValueCallBack<TIMFriendResult> cb) {
        final int code = TIMServer.get().accept(identifier);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (code == 0) {
                    cb.onSuccess(new TIMFriendResult());
                } else {
                    cb.onError(code, code == TIMServer.ERR_NOT_LOGGED_IN
                            ? "not logged in" : "no pending request from " + identifier);
                }
            }
        });
    }

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        mListener = listener;
    }

    TIMFriendshipProxyListener listener() {
        return mListener;
    }

    private static <T> void deliver(final TIMValueCallBack<T> cb, final T value) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                if (value == null) {
                    cb.onError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    cb.onSuccess(value);
                }
            }
        });
    }
}
