/*
 * Request body for one page of CRM chat history between a sales user and a customer. It also
 * carries a CallbackCommand, a timestamp and a sign value, each set by the caller.
 */
package wellanex.tencent_clound_im.entities;

/**
 * CRM history request: one page of messages between sender (sales) and getter (customer).
 */
public class GetSyncMsgPostEntity {
    private String sender;
    private String getter;
    private String CallbackCommand;
    /**
     * Page of history to fetch; the answer reports it back as current_page in MsgFromCRMEntity.
     */
    private int page;
    private long timesTamp;
    /**
     * Only stored here; this class does not compute or check the sign.
     */
    private String sign;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getGetter() {
        return getter;
    }

    public void setGetter(String getter) {
        this.getter = getter;
    }

    public void setCallbackCommand(String callbackCommand) {
        CallbackCommand = callbackCommand;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        this.timesTamp = timesTamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
