/*
 * No-argument callback for a click on the new-friend entry.
 */
package wellanex.tencent_clound_im.interfaces;

public interface NewFriendClickInterface {
	void newFriClick();
}
