/*
 * Body of a chat row: its type, text or media URL, duration, link title, description and url, plus
 * sign, weixin and currentPath. It is Serializable because TCNewMessage writes it into a Parcel
 * with writeSerializable. Any field added later must also be serializable, or parcelling throws.
 */
package wellanex.tencent_clound_im.entities;

import java.io.Serializable;

/**
 * Body of an IM chat message, carried as JSON text in the message's text element.
 */
public class MessageContent implements Serializable {
    /**
     * Fixed at 1 so that parcelled copies keep reading back across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String content;
    /**
     * Type code as an int; the CRM history body carries the same key as a String in
     * MsgFromCRMEntity.MessageContentBean.
     */
    private int message_type;
    /**
     * A long here, while the CRM history body holds duration as an int.
     */
    private long duration;
    private String title;
    private String description;
    private String url;
    private String sign;
    private String weixin;
    private String currentPath;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }
}
