/*
 * Receives the INIT, CUT and ADD counts from NewFriendCountShowListener, each as the number given
 * to the event.
 */
package wellanex.tencent_clound_im.interfaces;

public interface NewFriendCountShowInterface {
	void initShow(int num);
	void cutShow(int num);
	void addShow(int num);
}
