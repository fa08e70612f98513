/*
 * Callback that receives a friend's identifier on an add-friend event.
 */
package wellanex.tencent_clound_im.interfaces;

public interface AddFriendListenerInterface {
	void addFriend(String identify);
}
