/*
 * Plain holder for one image in the viewer: its path, the id of the message it came from, and a
 * self flag.
 */
package wellanex.tencent_clound_im.entities;

/**
 * One image shown by the image viewer.
 */
public class TalkToImageWatchEntity {
    private String path;
    private String msgId;
    /**
     * False until setSelf is called.
     */
    private boolean self;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
