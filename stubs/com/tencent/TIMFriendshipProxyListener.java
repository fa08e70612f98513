/* Stand-in for the cloud IM SDK's friendship change listener (SDK not available): changes to the
 * login user's friends and requests (main thread). */
package com.tencent;

import java.util.List;

public interface TIMFriendshipProxyListener {
    void onAddFriends(List<TIMUserProfile> profiles);

    void onDelFriends(List<String> identifiers);

    void onFriendProfileUpdate(List<TIMUserProfile> profiles);

    void onAddFriendReqs(List<TIMFriendFutureItem> requests);
}
