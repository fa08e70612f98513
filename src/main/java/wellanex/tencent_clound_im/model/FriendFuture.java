/*
 * Wraps one pending friend item from the IM SDK as a ProfileSummary row. Every row shows the same
 * drawable, and the name falls back to the identifier. The type is copied at construction, so
 * setType changes only this row's state and never the wrapped item.
 */
package wellanex.tencent_clound_im.model;

import android.text.TextUtils;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFutureFriendType;

import wellanex.tencent_clound_im.R;

/**
 * 一条好友请求（IM 的未决好友），FriendManageMessageAdapter 的元素
 */
public class FriendFuture implements ProfileSummary {

    private TIMFriendFutureItem mItem;
    /**
     * Starts as the item's own type; after that, only setType changes it.
     */
    private TIMFutureFriendType mType;

    public FriendFuture(TIMFriendFutureItem item) {
        mItem = item;
        mType = item.getType();
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_other;
    }

    /** 昵称，没有昵称时用 ID */
    @Override
    public String getName() {
        // A null profile and an empty nickname both count as no nickname.
        String nick = mItem.getProfile() == null ? null : mItem.getProfile().getNickName();
        return TextUtils.isEmpty(nick) ? mItem.getIdentifier() : nick;
    }

    /** 对方的验证消息 */
    public String getMessage() {
        return mItem.getAddWording();
    }

    public String getIdentify() {
        return mItem.getIdentifier();
    }

    public TIMFutureFriendType getType() {
        return mType;
    }

    public void setType(TIMFutureFriendType type) {
        mType = type;
    }
}
