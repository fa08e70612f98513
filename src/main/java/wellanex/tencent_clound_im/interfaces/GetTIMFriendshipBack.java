/*
 * Friendship query result callback: an error code and description, or the list of user profiles.
 */
package wellanex.tencent_clound_im.interfaces;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface GetTIMFriendshipBack {
    void onError(int code, String desc);

    void onSuccess(List<TIMUserProfile> result);

}
