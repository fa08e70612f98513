/*
 * Static, process-wide registry of DeleteFriendListenerInterface callbacks. The getter hands out
 * the live ArrayList itself, so callers see every later add or remove. There is no locking,
 * duplicates are allowed, and a callback that is never removed stays referenced.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.interfaces.DeleteFriendListenerInterface;

public class DeleteFriendListener {

	public static List<DeleteFriendListenerInterface> sDeleteFriendListenerInterface = new ArrayList<>();

	public static List<DeleteFriendListenerInterface> getsDeleteFriendListenerInterface() {
		return sDeleteFriendListenerInterface;
	}
	public static void addsDeleteFriendListener(DeleteFriendListenerInterface deleteFriendListenerInterface) {
		sDeleteFriendListenerInterface.add(deleteFriendListenerInterface);
	}
	public static void removesDeleteFriendListener(DeleteFriendListenerInterface deleteFriendListenerInterface) {
		// Drops only the first entry equal to the argument; removing one that is absent changes
		// nothing.
		sDeleteFriendListenerInterface.remove(deleteFriendListenerInterface);
	}

}
