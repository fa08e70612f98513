/* Stand-in for the IM demo presentation layer's FriendInfoView (not available): what
 * FriendshipManagerPresenter fills. */
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface FriendInfoView {
    /** A one-element list with the login user's own profile. */
    void showUserInfo(List<TIMUserProfile> users);

    /** The login user's friends (empty when the list can't be read). */
    void showFriendInfo(List<TIMUserProfile> profiles);

    /** After a friend's custom field was set. */
    void setFriendCustomInfo();
}
