/*
 * Callback handed the list of strings chosen for turnSend.
 */
package wellanex.tencent_clound_im.interfaces;

import java.util.List;

public interface TurnSendInterface {
	void turnSend(List<String> data);
}
