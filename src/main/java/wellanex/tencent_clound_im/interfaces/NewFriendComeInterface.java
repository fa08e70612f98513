/*
 * Receives friend changes from NewFriendCountShowEvent: added user profiles, or the identifiers of
 * deleted friends.
 */
package wellanex.tencent_clound_im.interfaces;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface NewFriendComeInterface {
	void addShow(List<TIMUserProfile> userProfiles);
	void delShow(List<String> identifies);
}
