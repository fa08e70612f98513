/*
 * A static, process-wide registry of SetRemarkMsgInterface callbacks. Code adds and removes them
 * here and fetches the same live list to call each one.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.interfaces.SetRemarkMsgInterface;

public class SetRemarkMsgListener {
    public static List<SetRemarkMsgInterface> sSetRemarkMsgInterface = new ArrayList<>();
    public static List<SetRemarkMsgInterface> getsSetRemarkMsgInterface(){
        return sSetRemarkMsgInterface;
    }
    public static void addsSetRemarkMsgListener(SetRemarkMsgInterface remarkMsgInterface){
        // No duplicate check is made, so a callback added twice is called twice by anyone
        // iterating the list.
        sSetRemarkMsgInterface.add(remarkMsgInterface);
    }
    public static void removesSetRemarkMsgListener(SetRemarkMsgInterface remarkMsgInterface){
        sSetRemarkMsgInterface.remove(remarkMsgInterface);
    }
    
}
