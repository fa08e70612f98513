/*
 * Follow-up record for one customer, carrying the intention, next follow-up time, importance and
 * validity flags, notes, give-up reason, status and the two parties. The int and String fields are
 * tagged with the TentionType, AreYouSure, GiveUpReasonType and FollowUpStatus constant sets.
 * Those annotations have source retention, so they guide lint only, and any value can be stored at
 * runtime. The nested NoteBean groups four free-text notes.
 */
package wellanex.tencent_clound_im.entities;

public class FollowMsgEntity {

    @TentionType
    private String intention;//跟进意向
    /**
     * Kept as a raw string; this class neither parses nor checks the time format.
     */
    private String followupat;//下次跟进时间
    @AreYouSure
    private int important;//需要重点跟踪
    private NoteBean note;//各种备注
    @AreYouSure
    private int effective;//是否有效
    @GiveUpReasonType
    private int reason;//放弃原因
    private String genter;//跟进人
    private String sender;//被跟进人
    @FollowUpStatus
    private int status;//跟进中 放弃

    public String getGenter() {
        return genter;
    }

    public void setGenter(String genter) {
        this.genter = genter;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The parameter carries no FollowUpStatus annotation, so callers may pass any int.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }

    public String getFollowupat() {
        return followupat;
    }

    public void setFollowupat(String followupat) {
        this.followupat = followupat;
    }

    public int getReason() {
        return reason;
    }

    /**
     * The default 0 matches GiveUpReasonType.REASON0.
     */
    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getEffective() {
        return effective;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public NoteBean getNote() {
        return note;
    }

    public void setNote(NoteBean note) {
        this.note = note;
    }

    /**
     * Static nested class, so notes can be built without an enclosing FollowMsgEntity. All four
     * notes are nullable strings set independently.
     */
    public static class NoteBean {

        private String baseinfo;//基本信息
        private String dispute;//争议问题
        private String need;//新客户需求
        private String other;//其他情况

        public String getBaseinfo() {
            return baseinfo;
        }

        public void setBaseinfo(String baseinfo) {
            this.baseinfo = baseinfo;
        }

        public String getNeed() {
            return need;
        }

        public void setNeed(String need) {
            this.need = need;
        }

        public String getDispute() {
            return dispute;
        }

        public void setDispute(String dispute) {
            this.dispute = dispute;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }
}
