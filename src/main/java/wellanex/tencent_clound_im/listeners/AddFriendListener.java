/*
 * Static, process-wide registry of AddFriendListenerInterface callbacks. The getter returns the
 * live ArrayList, not a copy. Nothing locks it, duplicates are kept, and a callback that is never
 * removed stays referenced.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.interfaces.AddFriendListenerInterface;

public class AddFriendListener {

	public static List<AddFriendListenerInterface> sAddFriendListenerInterface = new ArrayList<>();

	public static List<AddFriendListenerInterface> getsAddFriendListenerInterface() {
		return sAddFriendListenerInterface;
	}
	public static void addsAddFriendListener(AddFriendListenerInterface addFriendListenerInterface) {
		sAddFriendListenerInterface.add(addFriendListenerInterface);
	}
	public static void removesAddFriendListener(AddFriendListenerInterface addFriendListenerInterface) {
		// Removes only the first equal entry; an instance added twice stays registered once.
		sAddFriendListenerInterface.remove(addFriendListenerInterface);
	}

}
