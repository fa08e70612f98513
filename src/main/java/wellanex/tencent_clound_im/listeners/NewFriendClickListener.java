package wellanex.tencent_clound_im.listeners;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.interfaces.NewFriendClickInterface;

public class NewFriendClickListener {

	/**
	 * Static registry. Duplicates are kept, and entries stay until removed with the same instance.
	 */
	public static List<NewFriendClickInterface> sNewFriendClickInterface = new ArrayList<>();

	/**
	 * Returns the live list rather than a copy.
	 */
	public static List<NewFriendClickInterface> getsNewFriendClickInterface() {
		return sNewFriendClickInterface;
	}
	public static void addsNewFriendClickListener(NewFriendClickInterface newFriendClickInterface) {
		sNewFriendClickInterface.add(newFriendClickInterface);
	}
	public static void removesNewFriendClickListener(NewFriendClickInterface newFriendClickInterface) {
		sNewFriendClickInterface.remove(newFriendClickInterface);
	}

}
