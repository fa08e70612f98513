/*
 * Static, process-wide registry of NewMsgComeInterface callbacks. The getter returns the live
 * ArrayList, not a copy. Nothing locks it, duplicates are kept, and callbacks stay referenced
 * until they are removed.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.interfaces.NewMsgComeInterface;

public class NewMsgListener {

	public static List<NewMsgComeInterface> sNewMsgComeInterface = new ArrayList<>();

	public static List<NewMsgComeInterface> getsNewMsgComeInterface() {
		return sNewMsgComeInterface;
	}
	public static void addsNewMsgComeInterface(NewMsgComeInterface msgComeInterface) {
		sNewMsgComeInterface.add(msgComeInterface);
	}
	public static void removesNewMsgComeInterface(NewMsgComeInterface msgComeInterface) {
		sNewMsgComeInterface.remove(msgComeInterface);
	}

}
