/*
 * Reports after a send with the message id, a success flag and an isRea flag.
 */
package wellanex.tencent_clound_im.interfaces;

public interface SendMsgListenerInterface {
	void sendAfter(String msgId,boolean success, boolean isRea);
}
