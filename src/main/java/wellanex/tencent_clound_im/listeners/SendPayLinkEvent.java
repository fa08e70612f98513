/*
 * Broadcasts payment-link and payment-QR events from one shared Observable. Each send wraps its
 * payload in a NotifyCmd tagged with a NotifyType, and observers such as SendPayLinkListener
 * switch on that tag to cast the payload back.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.Observable;

import wellanex.tencent_clound_im.entities.LinksEntity;

public class SendPayLinkEvent extends Observable {
    private static final String TAG = "SendPayLinkEvent";
    private static SendPayLinkEvent instance;
    public enum NotifyType {
        PAY_LINK,
        PAY_QR
    }
    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
    
    public static synchronized SendPayLinkEvent getInstance() {
        if(instance == null)
            instance = new SendPayLinkEvent();
        return instance;
    }
    
    public void sendPayLink(LinksEntity.ListsBean payLink) {
        // Observable only notifies after setChanged, so each send marks the change first.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.PAY_LINK, payLink));
    }
    
    public void sendQRImage(String filePath) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.PAY_QR, filePath));
    }


    /**
     * Only drops the static reference. The next getInstance builds a fresh object with no
     * observers, while observers registered earlier stay attached to the old one.
     */
    public void clear(){
        if(instance != null){
            instance = null;
        }
    }
}
