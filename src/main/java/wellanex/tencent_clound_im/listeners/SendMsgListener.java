/*
 * Keeps one static list of SendMsgListenerInterface callbacks shared by the whole process. Code
 * registers into it, unregisters from it and iterates it through the getter.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.interfaces.SendMsgListenerInterface;

public class SendMsgListener {
    public static List<SendMsgListenerInterface> sSendMsgListenerInterfaces = new ArrayList<>();
    
    public static List<SendMsgListenerInterface> getsSendMsgListenerInterfaces() {
        // Returns the live list itself, so later add and remove calls are visible to anyone
        // already holding it.
        return sSendMsgListenerInterfaces;
    }

    public static void addsSendMsgListener(SendMsgListenerInterface sendMsgListenerInterface) {
        sSendMsgListenerInterfaces.add(sendMsgListenerInterface);
    }

    public static void removesSendMsgListener(SendMsgListenerInterface sendMsgListenerInterface) {
        sSendMsgListenerInterfaces.remove(sendMsgListenerInterface);
    }
}
