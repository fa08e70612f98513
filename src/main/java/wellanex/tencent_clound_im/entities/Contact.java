/*
 * Serializable contact model holding identity, display, last-message and unread-state fields. It
 * also builds a search key from the identifier, nickname and remark.
 */
package wellanex.tencent_clound_im.entities;

import java.io.Serializable;

/**
 * Description:联系人模型
 */
public class Contact implements Serializable {
    /**
     * Fixed so that serialized contacts stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = -781914938503165203L;
    private String identifier;//客户ID
    private String nickName;//客户昵称
    private String remark;//备注
    private String face;
    private String lastMsg;//最后一条消息
    private String tention;//意向
    private boolean haveUnRead;//是否有未读
    /**
     * Only stored here; nothing in this class derives it from lastMsg or orders contacts by it.
     */
    private long lastMsgTimestamp;//最后一条消息时间搓
    /**
     * Stays 0 unless the full constructor receives haveUnRead true or setUnReadNum is called.
     */
    private long unReadNum;//未读消息数量
    private String newCustomeRead;//新客户已读人员
    private int isContent;

    public Contact() {
    }

    /**
     * Copies every argument except unReadNum, which is kept only when haveUnRead is true. For
     * example, passing haveUnRead false with unReadNum 5 leaves unReadNum at 0.
     */
    public Contact(String identifier, String nickName, String remark, String face, String lastMsg, String tention, boolean haveUnRead, long lastMsgTimestamp, long unReadNum, String newCustomeRead, int isContent) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.remark = remark;
        this.face = face;
        this.lastMsg = lastMsg;
        this.tention = tention;
        this.haveUnRead = haveUnRead;
        this.lastMsgTimestamp = lastMsgTimestamp;
        if (haveUnRead) {
            this.unReadNum = unReadNum;
        }
        this.newCustomeRead = newCustomeRead;
        this.isContent = isContent;
    }

    /**
     * Concatenates the three fields into a JSON-like string with the values inserted as they are,
     * without quotes. A null field prints as null. For example, identifier a1, nickName Tom and
     * remark null give {"identifier":a1,"nickName":Tom,"remark":null}. Searching this string
     * therefore matches text in any of the three fields.
     */
    public String getSearchKey() {
        return "{\"identifier\":" + identifier + "," +
                "\"nickName\":" + nickName + "," +
                "\"remark\":" + remark + "}";
    }

    public String getNewCustomeRead() {
        return newCustomeRead;
    }

    public void setNewCustomeRead(String newCustomeRead) {
        this.newCustomeRead = newCustomeRead;
    }

    public String getTention() {
        return tention;
    }

    public void setTention(String tention) {
        this.tention = tention;
    }

    public long getLastMsgTimestamp() {
        return lastMsgTimestamp;
    }

    public long getUnReadNum() {
        return unReadNum;
    }

    /**
     * Unlike the constructor, this setter does not check haveUnRead, so it can give a nonzero
     * count to a contact whose haveUnRead is false.
     */
    public void setUnReadNum(long unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setLastMsgTimestamp(long lastMsgTimestamp) {
        this.lastMsgTimestamp = lastMsgTimestamp;
    }

    public int getIsContent() {
        return isContent;
    }

    public void setIsContent(int isContent) {
        this.isContent = isContent;
    }

    public boolean isHaveUnRead() {
        return haveUnRead;
    }

    /**
     * Changing this flag does not reset unReadNum; the caller must keep the two consistent.
     */
    public void setHaveUnRead(boolean haveUnRead) {
        this.haveUnRead = haveUnRead;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
