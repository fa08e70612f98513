/* Stand-in for the cloud IM service behind the TIM SDK (neither is available here). Holds the one
 * in-memory store per process (accounts, profiles, friends, requests, C2C conversations), seeded
 * lazily from the class-path resource "data/seed.json", and offers the service-side hooks (public
 * static methods) that tests and the start command use to play the remote party. Events reach the
 * SDK listeners on the main thread, only for changes that concern the login user. */
package com.tencent;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state lives in this one in-memory object per process, filled from data/seed.json on first
 * use and again by reset. Nothing sent or changed here outlives the process or reaches another
 * device, unlike the cloud IM service, which keeps accounts, friends and messages on its servers.
 */
public final class TIMServer {
    public static final int ERR_INVALID = 6011;        // bad receiver / empty message / no such request
    public static final int ERR_TIMEOUT = 6012;        // service unreachable
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_UNKNOWN_USER = 6017;
    public static final int ERR_SIG = 70052;
    public static final String KEY_READ = "Tag_Profile_Custom_read";
    public static final String KEY_TENTION = "Tag_Profile_Custom_tention";
    private static final String TAG = "TIMServer";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int ADD = 0, DEL = 1, UPDATE = 2;

    private static TIMServer sInstance;

    private static class Friend {
        final String mOwner, mPeer;
        String mRemark = "";
        final Map<String, String> mCustom = new LinkedHashMap<>();

        Friend(String owner, String peer) {
            mOwner = owner;
            mPeer = peer;
        }
    }

    private static class Conv {
        final List<TIMMessage> mMsgs = new ArrayList<>();
        long mUnread;
    }

    private final Set<String> mAccounts = new HashSet<>();
    private final Map<String, String[]> mProfiles = new LinkedHashMap<>(); // id -> nick, face, remark, sig
    private final List<Friend> mFriends = new ArrayList<>();
    private final List<String[]> mRequests = new ArrayList<>();           // from, to, wording
    private final Map<String, Map<String, Conv>> mConvs = new HashMap<>();  // owner -> peer -> conv
    private String mLoginUser;
    private boolean mReachable = true;
    private String mPushToken;
    private long mOrder;

    static synchronized TIMServer get() {
        if (sInstance == null) {
            sInstance = new TIMServer();
            sInstance.load();
        }
        return sInstance;
    }

    // ================= hooks: the service side =================

    /** Delivers a text message from a peer to a user as the service pushes it: stored on both sides,
     *  the receiver's unread count +1, MessageEvent fired if either side is logged in. Returns the
     *  receiver's copy. */
    public static TIMMessage pushC2C(String from, String to, String text) {
        TIMServer s = get();
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        m.mStatus = TIMMessageStatus.SendSucc;
        TIMMessage[] both;
        String me;
        synchronized (s) {
            s.ensureProfile(from);
            s.ensureProfile(to);
            both = s.deliver(m, from, to, System.currentTimeMillis() / 1000);
            me = s.mLoginUser;
        }
        TIMMessage mine = null;
        if (me != null && me.equals(to)) {
            mine = both[1] != null ? both[1] : both[0];
        } else if (me != null && me.equals(from)) {
            mine = both[0];
        }
        if (mine != null) {
            s.postMessage(mine);
        }
        return both[1] != null ? both[1] : both[0];
    }

    /** Makes owner and peer friends (custom fields go on owner's record); fires ADD for a logged-in side. */
    public static void addFriend(String owner, String peer, Map<String, String> custom) {
        get().link(owner, peer, custom);
    }

    /** Ends the friendship both ways; fires DEL for a logged-in side. */
    public static void deleteFriend(String owner, String peer) {
        TIMServer s = get();
        String me;
        boolean removed = false;
        synchronized (s) {
            for (Iterator<Friend> it = s.mFriends.iterator(); it.hasNext(); ) {
                Friend f = it.next();
                if ((f.mOwner.equals(owner) && f.mPeer.equals(peer)) || (f.mOwner.equals(peer) && f.mPeer.equals(owner))) {
                    it.remove();
                    removed = true;
                }
            }
            me = s.mLoginUser;
        }
        if (removed && owner.equals(me)) {
            s.postFriends(DEL, Collections.singletonList(peer));
        } else if (removed && peer.equals(me)) {
            s.postFriends(DEL, Collections.singletonList(owner));
        }
    }

    /** Sets one custom field ("Tag_Profile_Custom_read" ...) on owner's friend record. */
    public static void setFriendCustom(String owner, String peer, String key, String value) {
        get().updateFriend(owner, peer, key, value);
    }

    /** Sets a user's profile signature, where the backend keeps a customer's remark. */
    public static void setSelfSignature(String identifier, String signature) {
        TIMServer s = get();
        synchronized (s) {
            String[] p = s.mProfiles.get(identifier);
            if (p != null) {
                p[3] = signature;
            }
        }
    }

    /** false: every send fails with 6012 "send timeout" until set back. */
    public static void setReachable(boolean reachable) {
        TIMServer s = get();
        synchronized (s) {
            s.mReachable = reachable;
        }
    }

    /** Logs the user out from the service side and calls TIMUserStatusListener.onForceOffline(). */
    public static void kickOut() {
        get().setLoginUser(null);
        // onForceOffline is fired only from this hook; the SDK's listener is also called when the
        // same account logs in on another device, and nothing here reproduces that.
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                TIMManager.getInstance().fireForceOffline();
            }
        });
    }

    /** Reloads the seed, logs out, makes the service reachable. Listeners stay registered. */
    public static void reset() {
        TIMServer s = get();
        synchronized (s) {
            s.load();
            s.mLoginUser = null;
            s.mReachable = true;
            s.mPushToken = null;
        }
    }

    /** A user's stored messages with a peer, oldest first (for checks). */
    public static List<TIMMessage> history(String owner, String peer) {
        TIMServer s = get();
        synchronized (s) {
            Conv c = s.conv(owner, peer, false);
            return c == null ? new ArrayList<TIMMessage>() : new ArrayList<>(c.mMsgs);
        }
    }

    /** The offline-push token the app registered (TIMManager.setOfflinePushToken). */
    public static String getPushToken() {
        TIMServer s = get();
        synchronized (s) {
            return s.mPushToken;
        }
    }

    // ================= store, used by the SDK classes =================

    synchronized int login(String id, String sig) {
        if (id == null || !mAccounts.contains(id)) {
            return ERR_UNKNOWN_USER;
        }
        // The signature only has to equal, as text, the string the app's backend issues for this
        // identifier; nothing in it is decoded and no expiry is checked, unlike the cloud IM
        // service, which verifies a user signature against the app's key and rejects expired ones.
        if (sig == null || !sig.equals(backend.Backend.userSigFor(id))) { // only what the app server issued
            return ERR_SIG;
        }
        mLoginUser = id;
        return 0;
    }

    synchronized void setPushToken(String token) {
        mPushToken = token;
    }

    synchronized String loginUser() {
        return mLoginUser;
    }

    synchronized void setLoginUser(String id) {
        mLoginUser = id;
    }

    /** Profile of id; with a friend record, remark and custom fields come from it. */
    synchronized TIMUserProfile profile(String id, Friend f) {
        String[] p = mProfiles.get(id);
        if (p == null) {
            p = new String[]{id, "", "", ""};
        }
        TIMUserProfile u = new TIMUserProfile(id, p[0], p[1], f != null ? f.mRemark : p[2], p[3]);
        if (f != null) {
            for (Map.Entry<String, String> e : f.mCustom.entrySet()) {
                u.getCustomInfo().put(e.getKey(), e.getValue().getBytes(UTF8));
            }
        }
        return u;
    }

    synchronized List<TIMUserProfile> friends(String owner) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (Friend f : mFriends) {
            if (f.mOwner.equals(owner)) {
                list.add(profile(f.mPeer, f));
            }
        }
        return list;
    }

    synchronized List<TIMFriendFutureItem> requestsTo(String to) {
        List<TIMFriendFutureItem> list = new ArrayList<>();
        for (String[] r : mRequests) {
            if (r[1].equals(to)) {
                list.add(requestItem(r[0], r[2]));
            }
        }
        return list;
    }

    /** Accepts the login user's pending request from "from": 0, or an error code. */
    int accept(String from) {
        String me;
        synchronized (this) {
            me = mLoginUser;
            if (me == null) {
                return ERR_NOT_LOGGED_IN;
            }
            int i = findRequest(from, me);
            if (i < 0) {
                return ERR_INVALID;
            }
            mRequests.remove(i);
        }
        // A friend who just came in is "new" (read 2) until the chat is opened.
        Map<String, String> custom = new HashMap<>();
        custom.put(KEY_READ, "2");
        custom.put(KEY_TENTION, "0");
        link(me, from, custom);
        return 0;
    }

    synchronized long unread(String owner, String peer) {
        Conv c = conv(owner, peer, false);
        return c == null ? 0 : c.mUnread;
    }

    void markRead(String owner, String peer) {
        boolean changed = false;
        synchronized (this) {
            Conv c = conv(owner, peer, false);
            if (c != null && c.mUnread > 0) {
                c.mUnread = 0;
                changed = owner.equals(mLoginUser);
            }
        }
        if (changed) {
            postRefresh();
        }
    }

    synchronized List<TIMMessage> lastMsgs(String owner, String peer, int count) {
        List<TIMMessage> list = new ArrayList<>();
        Conv c = conv(owner, peer, false);
        if (c != null) {
            for (int i = c.mMsgs.size() - 1; i >= 0 && list.size() < count; i--) {
                list.add(c.mMsgs.get(i));
            }
        }
        return list;
    }

    synchronized List<TIMConversation> conversations(String owner) {
        List<TIMConversation> list = new ArrayList<>();
        final Map<String, Conv> mine = owner == null ? null : mConvs.get(owner);
        if (mine == null) {
            return list;
        }
        List<String> peers = new ArrayList<>(mine.keySet());
        Collections.sort(peers, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(rank(mine.get(b)), rank(mine.get(a)));
            }
        });
        for (String p : peers) {
            list.add(new TIMConversation(owner, TIMConversationType.C2C, p));
        }
        return list;
    }

    private static long rank(Conv c) {
        if (c.mMsgs.isEmpty()) {
            return Long.MIN_VALUE;
        }
        TIMMessage m = c.mMsgs.get(c.mMsgs.size() - 1);
        return m.mTime * 1000000L + m.mOrder % 1000000L;
    }

    boolean deleteConversation(String owner, String peer) {
        boolean removed;
        synchronized (this) {
            Map<String, Conv> mine = owner == null ? null : mConvs.get(owner);
            removed = mine != null && mine.remove(peer) != null;
        }
        if (removed) {
            postRefresh();
        }
        return removed;
    }

    /** Sends msg in conv: stored on both sides, SendSucc + onSuccess + MessageEvent on the main thread.
     *  Unreachable: kept on the sender's side only, SendFail + onError(6012). */
    void send(TIMConversation conv, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final int code;
        final String desc;
        synchronized (this) {
            String me = conv.getOwner();
            String peer = conv.getPeer();
            if (me == null || !me.equals(mLoginUser)) {
                code = ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (msg == null || msg.getElementCount() == 0) {
                code = ERR_INVALID;
                desc = "empty message";
            } else if (conv.getType() != TIMConversationType.C2C || peer == null || !mProfiles.containsKey(peer)) {
                code = ERR_INVALID;
                desc = "invalid receiver: " + peer;
            } else if (!mReachable) {
                code = ERR_TIMEOUT;
                desc = "send timeout";
                msg.mOwner = me;
                msg.mPeer = peer;
                msg.mSender = me;
                msg.mSelf = true;
                msg.mOrder = ++mOrder;
                Conv c = conv(me, peer, true);
                c.mMsgs.remove(msg);
                c.mMsgs.add(msg);
            } else {
                code = 0;
                desc = null;
                msg.mStatus = TIMMessageStatus.Sending;
                // A reachable send writes the receiver's copy and raises its unread count at once,
                // in this process, before the sender's callback is posted; the cloud service
                // delivers over the network instead.
                deliver(msg, me, peer, System.currentTimeMillis() / 1000);
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    msg.mStatus = TIMMessageStatus.SendSucc;
                    if (cb != null) {
                        cb.onSuccess(msg);
                    }
                    TIMManager.getInstance().fireMessages(Collections.singletonList(msg));
                    TIMManager.getInstance().fireRefresh();
                } else {
                    if (msg != null) {
                        msg.mStatus = TIMMessageStatus.SendFail;
                    }
                    if (cb != null) {
                        cb.onError(code, desc);
                    }
                }
            }
        });
    }

    // ================= internals (call with the lock held unless noted) =================

    private Conv conv(String owner, String peer, boolean create) {
        Map<String, Conv> mine = mConvs.get(owner);
        if (mine == null) {
            if (!create) {
                return null;
            }
            mine = new LinkedHashMap<>();
            mConvs.put(owner, mine);
        }
        Conv c = mine.get(peer);
        if (c == null && create) {
            c = new Conv();
            mine.put(peer, c);
        }
        return c;
    }

    /** Stores m as from's copy (read) and a copy for "to" (unread +1). Returns {fromCopy, toCopy}. */
    private TIMMessage[] deliver(TIMMessage m, String from, String to, long time) {
        m.mOwner = from;
        m.mPeer = to;
        m.mSender = from;
        m.mSelf = true;
        m.mTime = time;
        m.mOrder = ++mOrder;
        Conv a = conv(from, to, true);
        a.mMsgs.remove(m);
        a.mMsgs.add(m);
        a.mUnread = 0; // replying means the conversation was read
        if (from.equals(to)) {
            return new TIMMessage[]{m, null};
        }
        TIMMessage copy = m.copyFor(to, from);
        copy.mOrder = m.mOrder;
        Conv b = conv(to, from, true);
        b.mMsgs.add(copy);
        b.mUnread++;
        return new TIMMessage[]{m, copy};
    }

    private void ensureProfile(String id) {
        if (!mProfiles.containsKey(id)) {
            mProfiles.put(id, new String[]{id, "", "", ""});
        }
    }

    private Friend findFriend(String owner, String peer) {
        for (Friend f : mFriends) {
            if (f.mOwner.equals(owner) && f.mPeer.equals(peer)) {
                return f;
            }
        }
        return null;
    }

    private int findRequest(String from, String to) {
        for (int i = 0; i < mRequests.size(); i++) {
            if (mRequests.get(i)[0].equals(from) && mRequests.get(i)[1].equals(to)) {
                return i;
            }
        }
        return -1;
    }

    private TIMFriendFutureItem requestItem(String from, String wording) {
        return new TIMFriendFutureItem(from, wording, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE, profile(from, null));
    }

    /** Friendship both ways (no lock held on entry); events for the logged-in side. */
    private void link(String owner, String peer, Map<String, String> custom) {
        TIMUserProfile forOwner = null, forPeer = null;
        boolean newForOwner;
        synchronized (this) {
            ensureProfile(owner);
            ensureProfile(peer);
            Friend f = findFriend(owner, peer);
            newForOwner = f == null;
            if (f == null) {
                f = new Friend(owner, peer);
                mFriends.add(f);
            }
            if (custom != null) {
                f.mCustom.putAll(custom);
            }
            boolean newForPeer = findFriend(peer, owner) == null;
            if (newForPeer) {
                mFriends.add(new Friend(peer, owner));
            }
            int i;
            while ((i = findRequest(owner, peer)) >= 0 || (i = findRequest(peer, owner)) >= 0) {
                mRequests.remove(i);
            }
            if (owner.equals(mLoginUser)) {
                forOwner = profile(peer, f);
            } else if (peer.equals(mLoginUser) && newForPeer) {
                forPeer = profile(owner, findFriend(peer, owner));
            }
        }
        if (forOwner != null) {
            postFriends(newForOwner ? ADD : UPDATE, Collections.singletonList(forOwner));
        } else if (forPeer != null) {
            postFriends(ADD, Collections.singletonList(forPeer));
        }
    }

    private void updateFriend(String owner, String peer, String key, String value) {
        TIMUserProfile changed = null;
        synchronized (this) {
            Friend f = findFriend(owner, peer);
            if (f == null) {
                return;
            }
            if (value == null) {
                f.mCustom.remove(key);
            } else {
                f.mCustom.put(key, value);
            }
            if (owner.equals(mLoginUser)) {
                changed = profile(peer, f);
            }
        }
        if (changed != null) {
            postFriends(UPDATE, Collections.singletonList(changed));
        }
    }

    private void postMessage(final TIMMessage m) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                TIMManager.getInstance().fireMessages(Collections.singletonList(m));
                TIMManager.getInstance().fireRefresh();
            }
        });
    }

    private void postRefresh() {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                TIMManager.getInstance().fireRefresh();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void postFriends(final int kind, final List<?> data) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                TIMFriendshipProxyListener l = TIMFriendshipManager.getInstance().listener();
                if (l == null) {
                    return;
                }
                switch (kind) {
                    case ADD:
                        l.onAddFriends((List<TIMUserProfile>) data);
                        break;
                    case DEL:
                        l.onDelFriends((List<String>) data);
                        break;
                    default:
                        l.onFriendProfileUpdate((List<TIMUserProfile>) data);
                }
            }
        });
    }

    // ================= seed =================

    private void load() {
        mAccounts.clear();
        mProfiles.clear();
        mFriends.clear();
        mRequests.clear();
        mConvs.clear();
        InputStream in = TIMServer.class.getClassLoader().getResourceAsStream("data/seed.json");
        if (in == null) {
            Log.w(TAG, "data/seed.json not on the class path; empty store");
            return;
        }
        try {
            JsonObject root = new JsonParser().parse(new InputStreamReader(in, UTF8)).getAsJsonObject();
            for (JsonElement e : arr(root, "accounts")) {
                mAccounts.add(str(e, "identifier"));
            }
            for (JsonElement e : arr(root, "profiles")) {
                mProfiles.put(str(e, "identifier"), new String[]{str(e, "nickname"), str(e, "faceUrl"),
                        str(e, "remark"), str(e, "selfSignature")});
            }
            for (JsonElement e : arr(root, "friends")) {
                Friend f = new Friend(str(e, "owner"), str(e, "peer"));
                f.mRemark = str(e, "remark");
                JsonElement c = e.getAsJsonObject().get("custom");
                if (c != null && c.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> kv : c.getAsJsonObject().entrySet()) {
                        if (!kv.getValue().isJsonNull()) {
                            f.mCustom.put(kv.getKey(), kv.getValue().getAsString());
                        }
                    }
                }
                ensureProfile(f.mOwner);
                ensureProfile(f.mPeer);
                mFriends.add(f);
            }
            for (JsonElement e : arr(root, "friendRequests")) {
                mRequests.add(new String[]{str(e, "from"), str(e, "to"), str(e, "wording")});
            }
            List<JsonObject> msgs = new ArrayList<>();
            for (JsonElement e : arr(root, "messages")) {
                msgs.add(e.getAsJsonObject());
            }
            Collections.sort(msgs, new Comparator<JsonObject>() { // stable: file order within a second
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(time(a), time(b));
                }
            });
            for (JsonObject o : msgs) {
                TIMTextElem t = new TIMTextElem();
                t.setText(str(o, "text"));
                TIMMessage m = new TIMMessage();
                m.addElement(t);
                m.mStatus = TIMMessageStatus.SendSucc;
                ensureProfile(str(o, "from"));
                ensureProfile(str(o, "to"));
                deliver(m, str(o, "from"), str(o, "to"), time(o));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "bad data/seed.json", e);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static JsonArray arr(JsonObject root, String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static long time(JsonObject o) {
        JsonElement e = o.get("time");
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
