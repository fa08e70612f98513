/*
 * Holds a process-wide static list of SendLinkInterface callbacks. Callers add and remove entries
 * here, and read the same live list to notify them.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.interfaces.SendLinkInterface;

public class SendLinkListener {
    /**
     * Duplicates are kept, and remove drops only the first matching entry.
     */
    public static List<SendLinkInterface> sSendLinkInterface = new ArrayList<>();
    
    public static List<SendLinkInterface> getsSendLinkInterface() {
        return sSendLinkInterface;
    }

    public static void addsSendLinkInterface(SendLinkInterface sendLinkInterface) {
        sSendLinkInterface.add(sendLinkInterface);
    }
    
    public static void removesSendLinkInterface(SendLinkInterface sendLinkInterface) {
        sSendLinkInterface.remove(sendLinkInterface);
    }
}
