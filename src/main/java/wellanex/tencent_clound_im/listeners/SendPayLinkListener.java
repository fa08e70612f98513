/*
 * Bridges SendPayLinkEvent to a SendPayLinkInterface. Constructing one registers it on the current
 * event singleton. Each update unpacks the NotifyCmd and calls the interface method matching its
 * type.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.Observable;
import java.util.Observer;

import wellanex.tencent_clound_im.entities.LinksEntity;
import wellanex.tencent_clound_im.interfaces.SendPayLinkInterface;

public class SendPayLinkListener implements Observer {
    private SendPayLinkInterface mInterface;
    
    public SendPayLinkListener(SendPayLinkInterface sendPayLinkInterface) {
        SendPayLinkEvent.getInstance().addObserver(this);
        mInterface = sendPayLinkInterface;
    }
    
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof SendPayLinkEvent) {
            // Data is taken to be a NotifyCmd: PAY_LINK carries a LinksEntity.ListsBean and PAY_QR
            // a file path string, matching what the two send methods post.
            SendPayLinkEvent.NotifyCmd cmd = (SendPayLinkEvent.NotifyCmd) data;
            switch (cmd.type) {
                case PAY_LINK:
                    mInterface.sendPayLink((LinksEntity.ListsBean) cmd.data);
                    break;
                case PAY_QR:
                    mInterface.sendPayLinkQR((String) cmd.data);
                    break;
            }
        }
    }
}
