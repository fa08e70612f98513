/*
 * Serializable message model that pairs a TIMMessage from the Tencent IM SDK with separately
 * stored copies of its id, send status, element type, element, timestamp and direction, plus a
 * header image URL. Each field has its own setter, and none is derived from timMessage inside this
 * class. Code that builds a TCMessage must therefore fill the cached fields so they match the
 * wrapped message. Readers then use these fields without going back to the SDK object.
 */
package wellanex.tencent_clound_im.entities;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.io.Serializable;

/**
 * Description:自定义封装消息基类
 */
public class TCMessage implements Serializable {
    private TIMMessage timMessage;
    private String msgId;
    private String header;//头像url
    private TIMMessageStatus status;//消息 的发送状态
    private TIMElemType elemType;
    private TIMElem elem;
    private long timestamp;
    private boolean isSelf;

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    /**
     * Replaces only the wrapped message; msgId, status, elemType, elem and timestamp keep their
     * old values until set separately.
     */
    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public TIMMessageStatus getStatus() {
        return status;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public TIMElemType getElemType() {
        return elemType;
    }

    /**
     * Stored separately from elem, so nothing here ensures the type matches the element's kind.
     */
    public void setElemType(TIMElemType elemType) {
        this.elemType = elemType;
    }

    public TIMElem getElem() {
        return elem;
    }

    public void setElem(TIMElem elem) {
        this.elem = elem;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * Follows the boolean property naming, so the accessor pair is isSelf and setSelf.
     */
    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
