/* Stand-in for the cloud IM SDK's TIMFriendFutureItem (SDK not available): one pending friend request. */
package com.tencent;

public class TIMFriendFutureItem {
    private final String mIdentifier;
    private final String mWording;
    private final TIMFutureFriendType mType;
    private final TIMUserProfile mProfile;

    TIMFriendFutureItem(String identifier, String wording, TIMFutureFriendType type, TIMUserProfile profile) {
        mIdentifier = identifier;
        mWording = wording;
        mType = type;
        mProfile = profile;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getAddWording() {
        return mWording;
    }

    public TIMFutureFriendType getType() {
        return mType;
    }

    public TIMUserProfile getProfile() {
        return mProfile;
    }
}
