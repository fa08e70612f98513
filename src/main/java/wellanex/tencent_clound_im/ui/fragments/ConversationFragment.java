/*
 * Keeps the conversation list in step with the IM SDK. initData asks the friendship presenter for
 * all friends, and showFriendInfo indexes their profiles by identifier and rebuilds the rows.
 * Every RefreshEvent or MessageEvent notification rebuilds them again through update(). A rebuild
 * turns each local conversation into a Contact using the friend map, then fetches that
 * conversation's latest message asynchronously to fill in its preview and time. The adapter and
 * the static accessor share one row list, so the list is only ever changed in place.
 */
package wellanex.tencent_clound_im.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lqr.recyclerview.LQRRecyclerView;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendInfoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import wellanex.tencent_clound_im.R;
import wellanex.tencent_clound_im.adapters.ConversationAdapter;
import wellanex.tencent_clound_im.base.BaseFragment;
import wellanex.tencent_clound_im.entities.Contact;
import wellanex.tencent_clound_im.entities.MessageContent;
import wellanex.tencent_clound_im.ui.ChatActivity;
import wellanex.tencent_clound_im.utils.MD5Utils;

/**
 * 会话列表：登录用户最近的会话，IM 通知有新消息或会话变动时重新读取。
 * 名字、意向取自好友资料，点击打开聊天。
 */
public class ConversationFragment extends BaseFragment implements FriendInfoView, Observer, Serializable {

    private static final long serialVersionUID = 3462071930285519711L;

    // The conversation rows; ChoiceToTurnSendActivity reads them through getContacts().
    private static List<Contact> sContacts = new ArrayList<>();

    @InjectView(R.id.id_conversation)
    LQRRecyclerView mIdConversation;

    private FriendshipManagerPresenter mFriendshipManagerPresenter;
    /**
     * Friend profiles keyed by identifier; a conversation whose peer is missing here gets fallback
     * name and profile fields.
     */
    private Map<String, TIMUserProfile> mFriends = new HashMap<>();
    /**
     * The adapter and sContacts hold this same object, so it is cleared and refilled but never
     * replaced; replacing it would leave them showing a stale list.
     */
    private List<Contact> mContacts = new ArrayList<>();
    private ConversationAdapter mAdapter;

    /**
     * Returns the live list, not a copy; before any initView it is a separate empty list.
     */
    public static List<Contact> getContacts() {
        return sContacts;
    }

    @Override
    public void init() {
        mFriendshipManagerPresenter = new FriendshipManagerPresenter(this);
    }

    @Override
    public View initView() {
        View v = View.inflate(getActivity(), R.layout.fragment_conversation, null);
        ButterKnife.inject(this, v);
        // Points the static reference at this fragment's list, so outside readers see its rows.
        sContacts = mContacts;
        mAdapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, mContacts, new ConversationAdapter.ItemRootCallBack() {
            @Override
            public void rootClick(View v) {
                // The cast relies on the adapter tagging each row's root view with its Contact.
                Contact contact = (Contact) v.getTag();
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("identifier", contact.getIdentifier());
                intent.putExtra("nickname", contact.getNickName());
                intent.putExtra("remark", contact.getRemark());
                intent.putExtra("face", contact.getFace());
                intent.putExtra("haveUnRead", contact.isHaveUnRead());
                intent.putExtra("tention", contact.getTention());
                startActivity(intent);
            }

            @Override
            public void rootLongClick(View v, int index, float x, float y) {
            }
        });
        mIdConversation.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The friends' profiles name the rows; the list follows in showFriendInfo.
        mFriendshipManagerPresenter.getAllFriend();
    }

    @Override
    public void initListener() {
        // Both event sources call update(), which rebuilds the whole list.
        RefreshEvent.getInstance().addObserver(this);
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, paired with registration in initListener, stops the singletons from
        // calling a fragment whose views are gone.
        RefreshEvent.getInstance().deleteObserver(this);
        MessageEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void initPageName() {
        setPageName(ConversationFragment.class.getSimpleName());
    }

    @Override
    public void update(Observable observable, Object data) {
        refreshList();
    }

    /**
     * Rebuilds the rows from the IM conversations, newest first; each row's last message arrives
     * afterwards.
     */
    private void refreshList() {
        // Rows are rebuilt from scratch; callbacks from earlier rebuilds may still arrive
        // afterwards and are filtered below.
        mContacts.clear();
        for (TIMConversation conversation : TIMManager.getInstance().getConversionList()) {
            String peer = conversation.getPeer();
            TIMUserProfile profile = mFriends.get(peer);
            // For example, 3 unread messages set the unread flag to true and pass 3 as the count;
            // 0 gives false and 0.
            long unRead = conversation.getUnreadMessageNum();
            // Without a profile the nickname falls back to an empty string and the signature and
            // custom fields fall back to null; the avatar URL is built from an MD5 hash of the
            // peer.
            final Contact contact = new Contact(peer,
                    profile == null ? "" : profile.getNickName(),
                    profile == null ? null : profile.getSelfSignature(),
                    "http://avatars.example/message_center/avatar/" + MD5Utils.md5(peer) + ".png",
                    null,
                    profile == null ? null : custom(profile, "Tag_Profile_Custom_tention"),
                    unRead > 0,
                    0L,
                    unRead,
                    profile == null ? null : custom(profile, "Tag_Profile_Custom_read"),
                    1);
            mContacts.add(contact);
            // Only the newest message is requested, and its callback may run after this loop has
            // finished.
            conversation.getLastMsgs(1, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {
                    // The list may have been rebuilt since the request; if it no longer holds an
                    // equal row, indexOf gives -1 and the result is dropped, as is an empty
                    // message list.
                    int index = mContacts.indexOf(contact);
                    if (index < 0 || msgs.isEmpty()) {
                        return;
                    }
                    contact.setLastMsg(lastMsgText(msgs.get(0)));
                    contact.setLastMsgTimestamp(msgs.get(0).timestamp());
                    mAdapter.updateItemData(index, contact);
                }
            });
        }
        // Announces the new rows at once; previews fill in row by row as the callbacks arrive.
        mAdapter.notifyDataSetChanged();
    }

    private static String custom(TIMUserProfile profile, String key) {
        // A missing key gives null; present bytes are decoded with the platform default charset.
        byte[] value = profile.getCustomInfo().get(key);
        return value == null ? null : new String(value);
    }

    /**
     * The message body is JSON (MessageContent): text shows its content, other kinds a short tag.
     */
    private String lastMsgText(TIMMessage msg) {
        // Only a text first element is parsed; any other element shows an empty preview.
        if (!(msg.getElement(0) instanceof TIMTextElem)) {
            return "";
        }
        String text = ((TIMTextElem) msg.getElement(0)).getText();
        MessageContent content;
        try {
            content = new Gson().fromJson(text, MessageContent.class);
        } catch (RuntimeException e) {
            return text;
        }
        if (content == null) {
            return text;
        }
        String[] tags = getResources().getStringArray(R.array.last_msg_type);
        int type = content.getMessage_type();
        // Type 0 or any type outside the tag array keeps the message content. With five tags, type
        // 2 and a non-empty tags[2] show that tag, while type 7 or an empty tag shows the content.
        if (type > 0 && type < tags.length && !TextUtils.isEmpty(tags[type])) {
            return tags[type];
        }
        return content.getContent();
    }

    @Override
    public void showUserInfo(List<TIMUserProfile> timUserProfiles) {
    }

    @Override
    public void showFriendInfo(List<TIMUserProfile> timUserProfiles) {
        // The map is replaced wholesale by the latest friend list before the rows are rebuilt.
        mFriends.clear();
        for (TIMUserProfile profile : timUserProfiles) {
            mFriends.put(profile.getIdentifier(), profile);
        }
        refreshList();
    }

    @Override
    public void setFriendCustomInfo() {
    }
}
