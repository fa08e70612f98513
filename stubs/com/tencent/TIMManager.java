/* Stand-in for the cloud IM SDK's TIMManager (SDK not available): login, conversations and the
 * client-side listeners, on top of the in-process store (TIMServer). All callbacks run on the main
 * thread, posted, never inside the call. */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager sInstance = new TIMManager();

    private final List<TIMMessageListener> mMessageListeners = new CopyOnWriteArrayList<>();
    private final List<TIMRefreshListener> mRefreshListeners = new CopyOnWriteArrayList<>();
    private volatile TIMUserStatusListener mStatusListener;

    public static TIMManager getInstance() {
        return sInstance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Accepts an identifier from the seed's accounts with the sig the app server issued for it; 6017 / 70052 otherwise. */
    public void login(int appId, TIMUser user, final String userSig, final TIMCallBack cb) {
        final String id = user == null ? null : user.getIdentifier();
        post(new Runnable() {
            @Override
            public void run() {
                int code = TIMServer.get().login(id, userSig);
                if (cb == null) {
                    return;
                }
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, code == TIMServer.ERR_UNKNOWN_USER
                            ? "unknown identifier: " + id : "user signature is invalid or expired");
                }
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                TIMServer.get().setLoginUser(null);
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }

    /** The logged-in identifier, null when none. */
    public String getLoginUser() {
        return TIMServer.get().loginUser();
    }

    /** The login user's C2C conversations, newest first. */
    public List<TIMConversation> getConversionList() {
        return TIMServer.get().conversations(getLoginUser());
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(getLoginUser(), type, peer);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return TIMServer.get().deleteConversation(getLoginUser(), peer);
    }

    public void setOfflinePushToken(TIMOfflinePushToken token) {
        TIMServer.get().setPushToken(token == null ? null : token.getToken());
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        mStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!mMessageListeners.contains(listener)) {
            mMessageListeners.add(listener);
        }
    }

    public void addRefreshListener(TIMRefreshListener listener) {
        if (!mRefreshListeners.contains(listener)) {
            mRefreshListeners.add(listener);
        }
    }

    // ---- dispatch, called on the main thread by the store

    void fireMessages(List<TIMMessage> msgs) {
        for (TIMMessageListener l : mMessageListeners) {
            l.onNewMessages(msgs);
        }
    }

    void fireRefresh() {
        for (TIMRefreshListener l : mRefreshListeners) {
            l.onRefresh();
        }
    }

    void fireForceOffline() {
        TIMUserStatusListener l = mStatusListener;
        if (l != null) {
            l.onForceOffline();
        }
    }
}
