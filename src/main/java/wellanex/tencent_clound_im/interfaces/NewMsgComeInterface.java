/*
 * Callback that receives one new TIMMessage per call.
 */
package wellanex.tencent_clound_im.interfaces;

import com.tencent.TIMMessage;

public interface NewMsgComeInterface {
	void newMsg(TIMMessage msg);
}
