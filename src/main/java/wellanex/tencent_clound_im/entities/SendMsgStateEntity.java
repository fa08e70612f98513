/*
 * Plain holder for one sent message's state: duration, sign, content, sender, msgId, message_type,
 * timesTamp and getter. Every field is read and written directly through accessors, with no
 * conversion or checks. This class sets no units for the long fields and no format for the string
 * fields.
 */
package wellanex.tencent_clound_im.entities;

public class SendMsgStateEntity {

    private long duration;
    private String sign;
    private String content;
    private String sender;
    private String msgId;
    /**
     * A plain int without the MessageType annotation, so lint does not restrict the values
     * assigned here.
     */
    private int message_type;
    /**
     * A long kept exactly as set; this class neither reads the clock nor converts the value.
     */
    private long timesTamp;
    /**
     * A field named getter, exposed through getGetter and setGetter.
     */
    private String getter;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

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

    public long getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        this.timesTamp = timesTamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
