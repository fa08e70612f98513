/*
 * Registers itself on the TurnSendClickEvent singleton when built, and forwards each notified list
 * of strings to its TurnSendInterface.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import wellanex.tencent_clound_im.interfaces.TurnSendInterface;

public class TurnSendClickListener implements Observer {

    private TurnSendInterface mInterface;

    public TurnSendClickListener(TurnSendInterface turnSendInterface) {
        TurnSendClickEvent.getInstance().addObserver(this);
        mInterface = turnSendInterface;
    }

    @Override
    public void update(Observable observable, Object data) {
        // This is an unchecked cast: whatever turnSendInit posted is passed on as a List<String>.
        List<String> list = (List) data;
        mInterface.turnSend(list);

    }
}
