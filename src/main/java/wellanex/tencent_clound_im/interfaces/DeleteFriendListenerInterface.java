/*
 * Callback that receives a friend's identifier on a delete-friend event.
 */
package wellanex.tencent_clound_im.interfaces;

public interface DeleteFriendListenerInterface {
	void deleteFriend(String identify);
}
