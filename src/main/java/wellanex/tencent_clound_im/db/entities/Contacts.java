/*
 * Mutable record of one contact: the peer identifier, the login user, the nick name and remark
 * each paired with a pinyin field, the face, several further string and int status fields, and the
 * last message with its timestamp. It has only an empty constructor, an all-fields constructor and
 * plain getters and setters, with no validation or derived values.
 */
package wellanex.tencent_clound_im.db.entities;

public class Contacts {
    /**
     * A boxed Long, so it can be null, for example after the no-argument constructor; the int and
     * long fields default to 0 instead.
     */
    private Long id;
    private String peer;
    private String loginUser;
    private String nickName;
    private String nickNamePinyin;
    private String remark;
    private String remarkPinyin;
    private String face;
    private String tention;
    private String newCustomeRead;
    private String comefrom;
    private String where;
    private String lastMsg;
    /**
     * A plain long whose unit is not fixed by this class.
     */
    private long lastMsgTimestamp;
    /**
     * These int fields take any value through their setters; nothing here limits their range.
     */
    private int gender;
    private int isTrueFri;
    private int isContent;
    private int check;

    /**
     * Leaves every reference field null and every number 0.
     */
    public Contacts() {

    }

    /**
     * Arguments are assigned in field declaration order; many are Strings, so swapping two of
     * them, such as passing remark where nickName belongs, still compiles and silently stores the
     * wrong value.
     */
    public Contacts(Long id, String peer, String loginUser, String nickName, String nickNamePinyin, String remark, String remarkPinyin, String face, String tention, String newCustomeRead, String comefrom, String where, String lastMsg, long lastMsgTimestamp, int gender, int isTrueFri, int isContent, int check) {
        this.id = id;
        this.peer = peer;
        this.loginUser = loginUser;
        this.nickName = nickName;
        this.nickNamePinyin = nickNamePinyin;
        this.remark = remark;
        this.remarkPinyin = remarkPinyin;
        this.face = face;
        this.tention = tention;
        this.newCustomeRead = newCustomeRead;
        this.comefrom = comefrom;
        this.where = where;
        this.lastMsg = lastMsg;
        this.lastMsgTimestamp = lastMsgTimestamp;
        this.gender = gender;
        this.isTrueFri = isTrueFri;
        this.isContent = isContent;
        this.check = check;
    }

    /**
     * Getters and setters store and return the given reference or value directly, without copying
     * or checks.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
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

    public String getTention() {
        return tention;
    }

    public void setTention(String tention) {
        this.tention = tention;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public long getLastMsgTimestamp() {
        return lastMsgTimestamp;
    }

    public void setLastMsgTimestamp(long lastMsgTimestamp) {
        this.lastMsgTimestamp = lastMsgTimestamp;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getIsTrueFri() {
        return isTrueFri;
    }

    public void setIsTrueFri(int isTrueFri) {
        this.isTrueFri = isTrueFri;
    }

    public String getNewCustomeRead() {
        return newCustomeRead;
    }

    public void setNewCustomeRead(String newCustomeRead) {
        this.newCustomeRead = newCustomeRead;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public String getNickNamePinyin() {
        return nickNamePinyin;
    }

    public void setNickNamePinyin(String nickNamePinyin) {
        this.nickNamePinyin = nickNamePinyin;
    }

    public String getRemarkPinyin() {
        return remarkPinyin;
    }

    public void setRemarkPinyin(String remarkPinyin) {
        this.remarkPinyin = remarkPinyin;
    }

    public int getIsContent() {
        return isContent;
    }

    public void setIsContent(int isContent) {
        this.isContent = isContent;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
